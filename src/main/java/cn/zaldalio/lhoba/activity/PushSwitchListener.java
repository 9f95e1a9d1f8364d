/*
 * Reacts to the push toggle in settings. It saves the new state through DataStore, then calls one
 * of two methods of f, chosen by the switch state and the login state.
 */
package cn.zaldalio.lhoba.activity;

import android.widget.CompoundButton;

import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.database.DataStore;
import cn.jpush.android.b.f;

class PushSwitchListener implements CompoundButton.OnCheckedChangeListener
{
	final SettingActivity activity;
	PushSwitchListener(SettingActivity activity){
		this.activity=activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton btn, boolean checked) {
		DataStore data=new DataStore(this.activity);
		data.setMsgRemind(checked);
        // f.b runs only when the switch is on and the session user id is non-empty; switching off
        // and being logged out both lead to f.c.
        if (checked && !App.session.getUserId().equals("")) {
            f.b(activity.getApplicationContext());
        } else {
            f.c(activity.getApplicationContext());
        }
	}

}
