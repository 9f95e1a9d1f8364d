/*
 * Callback that HttpThread fires when a request ends in an exception.
 */
package cn.zaldalio.lhoba.http;

public interface ErrorListener {

	/**
	 * 通知错误事件给监听器
	 */
	void onError();
	
}
