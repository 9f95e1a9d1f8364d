// Stand-in for the push SDK's rich (web page) message entity.
package cn.jpush.android.data;

public class RichPushEntity extends PushEntity {
	public String url;
	public int contentType;
	public String fileUrl;
}
