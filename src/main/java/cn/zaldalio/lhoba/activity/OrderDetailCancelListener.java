/*
 * Dialog button handler that cancels the dialog, so any cancel listener runs before the dialog is
 * dismissed.
 */
package cn.zaldalio.lhoba.activity;

import android.content.DialogInterface;

class OrderDetailCancelListener implements DialogInterface.OnClickListener {
	final OrderDetailActivity activity;

	OrderDetailCancelListener(OrderDetailActivity activity_) {
		this.activity = activity_;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
