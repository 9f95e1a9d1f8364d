/*
 * Dialog button handler that only dismisses the dialog, whichever button was pressed.
 */
package cn.zaldalio.lhoba.activity;

import android.content.DialogInterface;

class MyMessageDismissListener implements DialogInterface.OnClickListener {
	final MyMessageActivity activity;

	MyMessageDismissListener(MyMessageActivity activity_) {
		this.activity = activity_;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
