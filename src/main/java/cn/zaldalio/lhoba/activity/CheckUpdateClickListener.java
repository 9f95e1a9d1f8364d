/*
 * Starts an update check on tap unless the stored Wi-Fi-only setting is on and Wi-Fi is down. The
 * outcome goes to an UpdateCheckResultListener, which can show a notice dialog.
 */
package cn.zaldalio.lhoba.activity;

import android.view.View;

import cn.zaldalio.lhoba.database.DataStore;
import cn.zaldalio.lhoba.service.UpdateManager;
import cn.zaldalio.lhoba.util.ImageUtils;

class CheckUpdateClickListener implements View.OnClickListener{
	final SettingActivity activity;
	CheckUpdateClickListener(SettingActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		DataStore data=new DataStore(this.activity);
		// Proceeds when isWifiDown is false or Wi-Fi is connected; the DataStore is closed in both
		// branches.
		if(!data.isWifiDown()||ImageUtils.isWifiConnected(activity)){
			data.close();
			UpdateManager update=new UpdateManager(activity);
			update.start();
			UpdateCheckResultListener checkResultListener=new UpdateCheckResultListener(this);
			// The listener is attached after start has been called.
			update.setCheckListener(checkResultListener);
		}
		else
			data.close();
	}
}
