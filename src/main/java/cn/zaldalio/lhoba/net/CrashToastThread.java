/*
 * Shows the crash toast from its own thread. It prepares a Looper because Toast needs one, then
 * loops to keep the thread alive while the toast is displayed.
 */
package cn.zaldalio.lhoba.net;

import android.os.Looper;
import android.widget.Toast;

/**
 *显示toast的线程类
 */
class CrashToastThread extends Thread {
	final CrashHandler handler;

	CrashToastThread(CrashHandler crashhandler) {
		handler = crashhandler;
	}

	@Override
	public void run() {
		Looper.prepare();
		Toast.makeText(handler.context, "很抱歉,程序出现异常,正在生成错误报告，请稍等...", Toast.LENGTH_LONG)
				.show();
		Looper.loop();
	}
}
