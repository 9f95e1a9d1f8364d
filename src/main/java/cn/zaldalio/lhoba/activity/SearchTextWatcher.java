/*
 * Watches the search box after each edit: non-empty text stores the keyword and shows the clear
 * button, while empty text hides the button, refilters with the empty keyword and hides the
 * keyboard. Typing alone never filters; only clearing the text does.
 */
package cn.zaldalio.lhoba.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
	final BusinessFoodsActivity activity;

	SearchTextWatcher(BusinessFoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable etd) {
		activity.keyword = etd.toString();
		if (TextUtils.isEmpty(activity.keyword)) {
			activity.clearButton.setVisibility(View.GONE);
			activity.applyFilter();
			activity.hideKeyboard();
		} else {
			activity.clearButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence cs, int start, int before, int count) {
	}
}
