/*
 * Closes the given dialog when the view it is attached to is clicked.
 */
package cn.zaldalio.lhoba.activity;

import android.app.Dialog;
import android.view.View;

class OrderDetailDismissClick implements View.OnClickListener {
	private final Dialog dialog;
	final OrderDetailActivity activity;

	OrderDetailDismissClick(OrderDetailActivity activity_, Dialog dialog) {
		this.activity = activity_;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
