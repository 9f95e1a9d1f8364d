// Stand-in for the Baidu map SDK's initializer (no map engine to start here).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	/** No-op: the stand-in map needs no engine, key or native library. */
	public static void initialize(Context context) {
	}
}
