/*
 * Keeps navigation inside the app's web view and replaces the loading indicator with the page once
 * loading finishes.
 */
package cn.zaldalio.lhoba.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebPageClient extends WebViewClient {
	final WebViewActivity activity;
	WebPageClient(WebViewActivity activity){
		this.activity=activity;
	}
    /**
     * Returning true tells the WebView that the host handled the url, so the explicit loadUrl is
     * what navigates.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Runs for every finished page, including pages reached through links, so the loading
        // layout stays hidden from then on.
        activity.loadingLayout.setVisibility(View.GONE);
        activity.webView.setVisibility(View.VISIBLE);
        super.onPageFinished(view, url);

    }

    /**
     * Only delegates; the loading layout is not shown again here.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }
}
