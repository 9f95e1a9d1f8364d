/*
 * Dialog button handler that cancels the dialog, so any cancel listener runs before it is
 * dismissed.
 */
package cn.zaldalio.lhoba.activity;

import android.content.DialogInterface;

class OrderDetailNegativeListener implements DialogInterface.OnClickListener {
	final OrderDetailActivity activity;

	OrderDetailNegativeListener(OrderDetailActivity orderDetailActivity) {
		this.activity = orderDetailActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
