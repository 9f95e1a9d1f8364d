/*
 * Dialog button handler that only dismisses the dialog it is called for; onClick does not use the
 * stored activity.
 */
package cn.zaldalio.lhoba.activity;

import android.app.Activity;
import android.content.DialogInterface;

class DialogCancelClickListener implements DialogInterface.OnClickListener
{
	final Activity activity;
	DialogCancelClickListener(Activity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}
	
}
