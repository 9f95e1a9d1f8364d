/*
 * One object serves as the clear button's click handler, the box's key listener and its text
 * watcher, all sharing the keyword stored on the activity.
 */
package cn.zaldalio.lhoba.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

/**
 * The menu search box: the clear button empties it, Enter filters by the keyword, and emptying
 * the box restores the full list.
 */
class KeywordSearchListener implements View.OnClickListener, View.OnKeyListener, TextWatcher {
	final OrderingActivity activity;

	KeywordSearchListener(OrderingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Setting empty text fires afterTextChanged, which hides the button and restores the list.
		activity.keywordEditor.setText("");
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_ENTER) {
			// Other keys fall through to the editor.
			return false;
		}
		v.clearFocus();
		activity.keyword = activity.keywordEditor.getText().toString();
		activity.hideKeyboard();
		activity.applyFilter();
		return true;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.keyword = s.toString();
		// Only emptying the box refilters during editing; typed text waits until Enter is pressed.
		if (TextUtils.isEmpty(activity.keyword)) {
			activity.clearButton.setVisibility(View.GONE);
			activity.applyFilter();
			activity.hideKeyboard();
		} else {
			activity.clearButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
