/*
 * Tapping the welcome view calls enterMain directly, without the enteringMain check that
 * WelcomeHandler makes.
 */
package cn.zaldalio.lhoba.activity;

import android.view.View;

class WelcomeClickListener implements View.OnClickListener
{
	final WelcomeActivity activity;
	WelcomeClickListener(WelcomeActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.enterMain();
		
	}
}
