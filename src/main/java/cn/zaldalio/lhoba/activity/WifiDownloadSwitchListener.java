/*
 * Saves the Wi-Fi download switch: each check change writes the new state through a new DataStore
 * built on the settings activity.
 */
package cn.zaldalio.lhoba.activity;

import android.widget.CompoundButton;

import cn.zaldalio.lhoba.database.DataStore;

class WifiDownloadSwitchListener implements CompoundButton.OnCheckedChangeListener
{
	final SettingActivity activity;
	WifiDownloadSwitchListener(SettingActivity activity){
		this.activity=activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton btn, boolean isWifiDown) {
		DataStore data=new DataStore(this.activity);
		data.setWifiDown(isWifiDown);
		
	}

}
