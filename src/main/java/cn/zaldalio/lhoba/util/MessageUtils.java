/*
 * Static entry points for showing a toast and for logging errors, info lines and named events.
 */
package cn.zaldalio.lhoba.util;

import android.content.Context;

public class MessageUtils {

	public static void showToast(Context context, String msg) {
	}

	public static void logError(String tag, String message) {
	}

	public static void logInfo(String msg) {
	}

	public static void logEvent(String msg, String value) {
	}

}
