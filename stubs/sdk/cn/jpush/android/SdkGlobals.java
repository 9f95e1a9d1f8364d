// Stand-in for the push SDK's globals: the application context, set by f.a(Context).
package cn.jpush.android;

import android.content.Context;

public class SdkGlobals {
	public static Context appContext;
}
