/*
 * Forwards an HttpThread error to the task's UpdateListener, and does nothing when none is set.
 */
package cn.zaldalio.lhoba.net;

import cn.zaldalio.lhoba.http.ErrorListener;

class VersionCheckBridge implements ErrorListener {
	final VersionCheckTask task;
	VersionCheckBridge(VersionCheckTask task) {
		this.task = task;
	}
	@Override
	public void onError() {
		if (task.updateListener != null) task.updateListener.onUpdate();
	}
}
