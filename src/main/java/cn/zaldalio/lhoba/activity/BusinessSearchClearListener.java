/*
 * Empties the search field, so the text watcher then sees empty text and reloads the list.
 */
package cn.zaldalio.lhoba.activity;

import android.view.View;

class BusinessSearchClearListener implements View.OnClickListener
{
	// 清空搜索栏
	final BusinessActivity activity;

	BusinessSearchClearListener(BusinessActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.keyEditor.setText("");
	}
}
