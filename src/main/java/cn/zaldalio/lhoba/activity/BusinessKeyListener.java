/*
 * Starts a shop search when Enter is pressed in the search field: it drops focus, hides the
 * keyboard and reloads with type "1".
 */
package cn.zaldalio.lhoba.activity;

import android.view.KeyEvent;
import android.view.View;

class BusinessKeyListener implements View.OnKeyListener
{
	// 搜索栏监听
	final BusinessActivity activity;

	BusinessKeyListener(BusinessActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// 输入完毕后,点击回车
		boolean keyFlag = false;
		if (keyCode == KeyEvent.KEYCODE_ENTER)
		{
			v.clearFocus();
			activity.hideKeyboard();
			activity.loadShops("1");
			keyFlag = true;
		}
		// Only Enter is consumed; other keys return false and go on to the view.
		return keyFlag;
	}
}
