/*
 * Keeps the search bar in step with its text: the clear button shows while there is text, and
 * empty text reloads shops with type "1", drops focus and hides the keyboard.
 */
package cn.zaldalio.lhoba.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class BusinessSearchTextWatcher implements TextWatcher
{
	// 搜索栏监听
	final BusinessActivity activity;

	BusinessSearchTextWatcher(BusinessActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable text)
	{
		// This also runs when BusinessSearchClearListener sets empty text, so the clear button and
		// deleting by hand take one reset path.
		if (TextUtils.isEmpty(text.toString()))
		{
			activity.loadShops("1");
			activity.clearButton.setVisibility(View.GONE);
			activity.keyEditor.clearFocus();
			activity.hideKeyboard();
		} else
		{
			activity.clearButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
