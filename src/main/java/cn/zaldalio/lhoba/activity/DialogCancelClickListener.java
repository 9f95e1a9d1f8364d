package cn.zaldalio.lhoba.activity;

import android.content.DialogInterface;

class DialogCancelClickListener implements DialogInterface.OnClickListener
{
	final SettingActivity activity;
	DialogCancelClickListener(SettingActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}
	
}
