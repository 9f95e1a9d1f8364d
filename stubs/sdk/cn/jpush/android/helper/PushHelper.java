// Stand-in for the push SDK's entity helper. There is no push service to keep or re-show entities, so it logs them.
package cn.jpush.android.helper;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.data.PushEntity;

public class PushHelper {
	public static void updateEntity(Context context, PushEntity entity) {
		Log.d("PushHelper", "update " + entity.messageId + " state " + entity.displayState + " mode " + entity.displayMode);
	}

	public static void processEntity(Context context, PushEntity entity, int how) {
		Log.d("PushHelper", "process " + entity.messageId + " " + how);
	}
}
