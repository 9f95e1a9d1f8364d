// Stand-in for the push SDK's logger. Its callers pass no text (their strings are hidden), so there is nothing to write.
package cn.jpush.android.util;

public class Logger {
	public static void verbose() {
	}

	public static void debug() {
	}

	public static void info() {
	}

	public static void warn() {
	}

	public static void error() {
	}
}
