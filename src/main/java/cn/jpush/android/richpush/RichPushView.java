/*
 * Full-screen rich push layout: a 5dp horizontal progress bar and a WebView with JavaScript
 * enabled, caching off, a bridge chrome client and UrlOverrideClient for links. addCloseButton
 * adds a 40dp image at the top right, hidden until ButtonVisibilityHandler shows it. Touches on
 * the web view reach TouchWakeListener, which shows the button again for two seconds. The owner
 * must call release on destroy to tear down the WebView.
 */
package cn.jpush.android.richpush;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.jpush.android.data.PushEntity;
import cn.jpush.android.util.AndroidUtil;
import cn.jpush.android.util.Logger;
import cn.jpush.android.web.bridge.BridgeChromeClient;
import cn.jpush.android.web.bridge.BridgeScope;
import cn.jpush.android.web.bridge.JsBridge;

import java.io.IOException;
import java.io.InputStream;

@SuppressLint("NewApi")
public final class RichPushView extends RelativeLayout {

	private WebView webView;
	ImageView closeButton;
	private final Context context;
    /**
     * Static, so it holds the bridge of the most recently constructed view; release on any
     * instance sets it back to null.
     */
    public static JsBridge jsBridge = null;

	/**
	 * Both are built during field initialization, before the constructor body attaches the
	 * listener to the web view.
	 */
	View.OnTouchListener touchListener = new TouchWakeListener(this);
	ButtonVisibilityHandler handler = new ButtonVisibilityHandler(this);




	@SuppressWarnings("deprecation")
	public RichPushView(final Context context, PushEntity pushData) {
		super(context);
		this.context = context;
		ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		android.widget.RelativeLayout.LayoutParams pgLayout = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				AndroidUtil.dpToPx(context, 5));
		progressBar.setLayoutParams(pgLayout);


		webView = new WebView(context);
		webView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		webView.setScrollbarFadingEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName(strings[0]);
		settings.setSupportZoom(true);
		// LOAD_NO_CACHE makes each load bypass the WebView cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		jsBridge = new JsBridge(context, pushData);
		// Removes a JavaScript interface by name before the chrome client and URL client are
		// installed.
		webView.removeJavascriptInterface(strings[1]);
		webView.setWebChromeClient(new BridgeChromeClient(strings[2], BridgeScope.class));
		webView.setWebViewClient(new UrlOverrideClient(pushData));
		webView.setOnTouchListener(touchListener);


		// With no layout rules, both children sit at the top left, and the web view added
		// afterwards draws above the bar.
		addView(progressBar, new LayoutParams(
				LayoutParams.MATCH_PARENT,
				AndroidUtil.dpToPx(context, 5)));

		addView(webView, new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));



	}

	public final void release() {
		// Children are detached before the WebView is destroyed. webView is then set to null, so a
		// later loadUrl does nothing.
		removeAllViews();
		jsBridge = null;
		if (null != webView) {
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
		if (null != closeButton) {
			closeButton = null;
		}
	}

	public final void addCloseButton(OnClickListener clickListener) {
		Logger.debug();
		// The button is created before the try, so an IOException still leaves it non-null and the
		// listener is still set, but it is never added to the layout.
		this.closeButton = new ImageView(context);
		try {
			InputStream inputStream = context
					.getResources().getAssets()
					.open(strings[4]);
			BitmapDrawable background = new BitmapDrawable(inputStream);
			this.closeButton.setImageDrawable(background);

			// It starts INVISIBLE. The show message sent below makes it visible and schedules
			// hiding it after two seconds.
			this.closeButton.setVisibility(ImageView.INVISIBLE);

			// The stream is closed only on success; an exception from the decode path skips the
			// close.
			inputStream.close();
			LayoutParams lp = new LayoutParams(
					AndroidUtil.dpToPx(context, 40),
					AndroidUtil.dpToPx(context, 40));
			lp.addRule(ALIGN_PARENT_TOP, TRUE);
			lp.addRule(ALIGN_PARENT_RIGHT, TRUE);
			addView(this.closeButton, lp);
			handler.sendEmptyMessage(0);
		} catch (IOException e) {
		}
		if (null != this.closeButton) {
			this.closeButton.setOnClickListener(clickListener);
		}

	}

	public final void loadUrl(String url) {
		// After release, webView is null and the call is ignored.
		if (null != this.webView) {
			new StringBuilder(strings[3]).append(url).toString();
			Logger.debug();
			this.webView.loadUrl(url);
		}
	}

	private static final String[] strings;

	static {

		strings = new String[5];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");

	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String encoded) {
		// Each character is XORed with one of five fixed keys chosen by its index modulo 5, and
		// the result is interned.
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 57;
				break;
			case 1:
				key = 70;
				break;
			case 2:
				key = 3;
				break;
			case 3:
				key = 105;
				break;
			default:
				key = 41;
				break;
			}
			chars[i] = (char) (key ^ chars[i]);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
