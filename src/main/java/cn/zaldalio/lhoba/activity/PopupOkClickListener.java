/*
 * Dismisses the one popup passed in at construction, so each listener instance belongs to a single
 * popup window.
 */
package cn.zaldalio.lhoba.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Closes the hint popup.
 */
class PopupOkClickListener implements View.OnClickListener {
	final BusinessActivity activity;
	private final PopupWindow popup;

	PopupOkClickListener(BusinessActivity activity, PopupWindow popup) {
		this.activity = activity;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
