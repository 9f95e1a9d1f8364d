/*
 * Builds the page address from the first returned string plus userid and regcity query values from
 * the session, stores it on the activity and loads it.
 */
package cn.zaldalio.lhoba.activity;

import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.net.ResultListener;

import java.util.List;

class WebUrlResultCallback implements ResultListener {
	final WebViewActivity activity;
	WebUrlResultCallback(WebViewActivity activity){
		this.activity=activity;
	}
	@Override
	public void onResult(List list) {
		
		// Example: a base of "p", user id 42 and city c1 give "p?userid=42&regcity=c1".
		activity.url=(String)list.get(0)+
                "?userid="+ App.session.getUserId()+
                "&regcity="+ App.session.getRegCity();
		activity.webView.loadUrl(activity.url);
		
	}
}
