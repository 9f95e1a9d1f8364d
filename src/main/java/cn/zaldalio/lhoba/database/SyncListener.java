/*
 * Callback run after each sync attempt, whether or not data was saved.
 */
package cn.zaldalio.lhoba.database;

public interface SyncListener {
	void onSyncComplete();
}
