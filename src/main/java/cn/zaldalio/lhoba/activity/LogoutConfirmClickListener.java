/*
 * Confirm action of the logout dialog. It blanks the session's user name and id, empties the
 * stored "flag" entry, and then dismisses the dialog and closes the settings screen.
 */
package cn.zaldalio.lhoba.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import cn.zaldalio.lhoba.app.App;
import cn.jpush.android.b.f;

class LogoutConfirmClickListener implements DialogInterface.OnClickListener
{
	final SettingActivity activity;
	LogoutConfirmClickListener(SettingActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//只清除登陆标记，其它数据保留
		App.session.setUserName("");
        App.session.setUserId("");
        // Called with the application context, right after the session ids are blanked.
        f.c(activity.getApplicationContext());
		String fileName = "lhoba_data";
		SharedPreferences settings = activity.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Stores an empty string rather than removing the key; commit writes synchronously before
		// finish runs.
		editor.putString("flag","");
		editor.commit();
		dialog.dismiss();
		activity.finish();
	}
	
}
