// Stand-in for the push SDK's message entity (read from the rich push activity's intent).
package cn.jpush.android.data;

import java.io.Serializable;

public class PushEntity implements Serializable {
	public String messageId;
	public int displayState;
	public int displayMode;
	public boolean fullScreen;
	public int builderId;
	public boolean openExternally;
}
