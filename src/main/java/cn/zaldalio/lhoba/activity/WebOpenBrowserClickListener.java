/*
 * Menu action that passes the current page url to AppUtils.shareText and then closes the popup
 * menu.
 */
package cn.zaldalio.lhoba.activity;

import android.view.View;

import cn.zaldalio.lhoba.util.AppUtils;

class WebOpenBrowserClickListener implements View.OnClickListener {
	final WebViewActivity activity;
	WebOpenBrowserClickListener(WebViewActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		AppUtils.shareText(activity, activity.url);
		activity.menuPopup.dismiss();
	}
}
