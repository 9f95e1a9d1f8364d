// Stand-in for the push SDK's facade, under the short names the code calls; its state lives in static fields.
package cn.jpush.android.b;

import android.app.Activity;
import android.content.Context;

import cn.jpush.android.SdkGlobals;

import java.util.Set;
import java.util.UUID;

public final class f {
	/** Broadcast actions: a notification came, a notification was opened (the manifest's receiver filters on them). */
	public static final String g = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String h = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	/** Extra keys: title, content, extras (JSON). */
	public static final String p = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String t = "cn.jpush.android.ALERT";
	public static final String x = "cn.jpush.android.EXTRA";

	public static boolean stopped;
	public static String alias;
	public static Set<String> tags;
	public static String registrationId;
	/** Class name of the activity last resumed and not yet paused, else null. */
	public static String resumedActivity;

	/** init */
	public static void a(Context context) {
		SdkGlobals.appContext = context.getApplicationContext();
	}

	/** stop push */
	public static void c(Context context) {
		stopped = true;
	}

	/** resume push */
	public static void b(Context context) {
		stopped = false;
	}

	/** set alias and tags */
	public static void a(Context context, String alias, Set<String> tags) {
		f.alias = alias;
		f.tags = tags;
	}

	/** registration id, made once */
	public static String d(Context context) {
		if (registrationId == null) {
			registrationId = UUID.randomUUID().toString().replace("-", "");
		}
		return registrationId;
	}

	/** activity resumed */
	public static void e(Activity activity) {
		resumedActivity = activity.getClass().getName();
	}

	/** activity paused */
	public static void f(Activity activity) {
		resumedActivity = null;
	}
}
