/*
 * Closes the update notice dialog it was built with. The callback reference is stored, but onClick
 * uses only the dialog.
 */
package cn.zaldalio.lhoba.activity;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener
{
	final UpdateCheckResultListener callback;
	private final AlertDialog dialog;
	DialogDismissClickListener(UpdateCheckResultListener callback,AlertDialog dialog){
		this.callback=callback;
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		
	}

}
