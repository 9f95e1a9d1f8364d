/*
 * Refilters the city list with the search box's current text on each edit; the before and after
 * callbacks do nothing.
 */
package cn.zaldalio.lhoba.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the city list on every change of the search box.
 */
class FilterTextWatcher implements TextWatcher {
	final CityListActivity activity;

	FilterTextWatcher(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Passes the whole text, not just the changed span, so deletions and pastes filter as well
		// as typing.
		activity.filterCities(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
