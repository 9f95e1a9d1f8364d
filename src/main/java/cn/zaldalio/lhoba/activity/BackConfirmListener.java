/*
 * Handles the confirm button of the leave dialog by closing the dialog first and then finishing
 * the ordering activity.
 */
package cn.zaldalio.lhoba.activity;

import android.content.DialogInterface;

/**
 * The user confirmed leaving the ordering screen.
 */
class BackConfirmListener implements DialogInterface.OnClickListener {
	final OrderingActivity activity;

	BackConfirmListener(OrderingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
