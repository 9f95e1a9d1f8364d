/*
 * Shows a web page in a WebView with a back button and a pop-up menu. The address comes from the
 * "url" intent extra; the value "score" instead sends a MenuInfoHandler request with type=score
 * whose result goes to WebUrlResultCallback. The menu is built on first use with share, copy-link
 * and open-in-browser listeners that get this activity. The package-visible fields let those
 * listener classes reach the view, address and popup.
 */
package cn.zaldalio.lhoba.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.net.MenuInfoHandler;
import cn.zaldalio.lhoba.util.MessageUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WebViewActivity extends Activity implements View.OnClickListener {

	WebView webView;
	/**
	 * Holds the raw extra: a page address, or "score" when the page comes from a server request.
	 */
	String url;
	private View rootView;
	private View menuView;
	PopupWindow menuPopup;
	RelativeLayout loadingLayout;

	/**
	 * Runs from onCreate after super.onCreate; setContentView must come before every findViewById
	 * below.
	 */
	private void initViews() {
		rootView = View.inflate(WebViewActivity.this, R.layout.activity_webview, null);
		setContentView(rootView);
		((TextView) findViewById(R.id.back)).setOnClickListener(WebViewActivity.this);
		((ImageView) findViewById(R.id.imgBtnMenu)).setOnClickListener(WebViewActivity.this);
		// An intent without extras throws here, and one without "url" throws at the equals check
		// below.
		url = this.getIntent().getExtras().getString("url");// 点击网址传递过来的参数
		loadingLayout = (RelativeLayout) findViewById(R.id.activity_news_details_relative_is_loading);
		webView = (WebView) this.findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBlockNetworkImage(false);
		// The client is attached before any load call, so it handles the first page too.
		webView.setWebViewClient(new WebPageClient(WebViewActivity.this));

		// For "score" nothing is loaded directly; the page depends on the request result.
		if (url.equals("score")) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("type", "score"));
			MenuInfoHandler handler = new MenuInfoHandler(WebViewActivity.this, params);
			handler.setListener(new WebUrlResultCallback(this));
			handler.execute();
		} else {
			webView.loadUrl(url);
		}

		MessageUtils.logInfo(webView.getUrl());
	}

	/**
	 * The popup and its three listeners are created only once and reused; later calls reapply
	 * background, dimming, focus settings and position.
	 */
	private void showMenu(View anchor) {
		if (menuPopup == null) {
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			menuView = inflater.inflate(R.layout.layout_webview_menu, null);

			TextView share = (TextView) menuView.findViewById(R.id.btnShare);
			share.setOnClickListener(new WebShareClickListener(WebViewActivity.this));

			TextView copyLink = (TextView) menuView.findViewById(R.id.btnCopyUrl);
			copyLink.setOnClickListener(new WebCopyLinkClickListener(WebViewActivity.this));

			TextView openBrowser = (TextView) menuView.findViewById(R.id.btnWebrowser);
			openBrowser.setOnClickListener(new WebOpenBrowserClickListener(WebViewActivity.this));

			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			menuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		ColorDrawable dw = new ColorDrawable(0x90000000);
		menuPopup.setBackgroundDrawable(dw);

		ColorDrawable cd = new ColorDrawable(0);
		menuPopup.setBackgroundDrawable(cd);

		// Dims the activity window to 0.4 alpha while the menu is shown.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);

		// Focusable plus outside-touchable lets a tap outside the popup or the back key close it.
		menuPopup.setFocusable(true);
		menuPopup.setOutsideTouchable(true);

		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// Offset from the anchor's left edge: half the screen width minus half the popup's set
		// width, which is WRAP_CONTENT (-2), so a 1080-pixel-wide screen gives 540 - (-1) = 541.
		int xPos = windowManager.getDefaultDisplay().getWidth() / 2 - menuPopup.getWidth() / 2;
		menuPopup.showAsDropDown(anchor, xPos, 10);
		// A new dismiss listener replaces the previous one on every show.
		menuPopup.setOnDismissListener(new WebMenuDismissListener(this));
	}

	/**
	 * Shared by the back label and the menu button wired in initViews; any other id is ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgBtnMenu:
				showMenu(v);
				break;
			case R.id.back:
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
}
