/*
 * Marks the welcome screen as synced when database sync completes and posts message 1 to its
 * handler.
 */
package cn.zaldalio.lhoba.activity;

import cn.zaldalio.lhoba.database.SyncListener;

class WelcomeReadyListener implements SyncListener
{
	final WelcomeActivity activity;
	WelcomeReadyListener(WelcomeActivity activity){
		this.activity=activity;
	}
	@Override
	public void onSyncComplete() {
		activity.synced = true;
		// For message 1 the handler checks located and upToDate, not synced.
		activity.handler.sendEmptyMessage(1);
		
	}
	
}
