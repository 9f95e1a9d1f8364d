/*
 * On the Enter key, takes the search box text as the keyword, drops focus and the keyboard and
 * filters the dish list; other keys are left unhandled.
 */
package cn.zaldalio.lhoba.activity;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener {
	final BusinessFoodsActivity activity;

	SearchKeyListener(BusinessFoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean isHandled = false;
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			v.clearFocus();
			activity.keyword = activity.searchEdit.getText().toString();
			activity.hideKeyboard();
			activity.applyFilter();
			// Returning true consumes Enter so the edit box does not also act on it.
			isHandled = true;
		}
		return isHandled;
	}
}
