/*
 * Menu action that shares the current page url through AppUtils.shareContent, passing an empty
 * string and null as the other arguments, then closes the popup.
 */
package cn.zaldalio.lhoba.activity;

import android.view.View;

import cn.zaldalio.lhoba.util.AppUtils;

class WebShareClickListener implements View.OnClickListener {
	final WebViewActivity activity;
	WebShareClickListener(WebViewActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		AppUtils.shareContent(activity, "", activity.url, null);
		activity.menuPopup.dismiss();
	}
}
