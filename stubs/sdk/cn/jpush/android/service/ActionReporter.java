// Stand-in for the push SDK's action reporter: logs what would be reported (message id, action code, data).
package cn.jpush.android.service;

import android.content.Context;
import android.util.Log;

public class ActionReporter {
	public static void report(String msgId, int code, Context context) {
		Log.i("ActionReporter", msgId + " " + code);
	}

	public static void reportWithData(String msgId, int code, String data, Context context) {
		Log.i("ActionReporter", msgId + " " + code + " " + data);
	}
}
