// Stand-in for the push SDK's JavaScript bridge: the page's context and message.
package cn.jpush.android.web.bridge;

import android.content.Context;

import cn.jpush.android.data.PushEntity;

public class JsBridge {
	final Context context;
	final PushEntity entity;

	public JsBridge(Context context, PushEntity entity) {
		this.context = context;
		this.entity = entity;
	}
}
