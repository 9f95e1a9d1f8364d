// Stand-in for the push SDK's rich push page: a web view with a close button at the top right.
package cn.jpush.android.data;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class RichPushPage extends FrameLayout {
	private final WebView webView;
	private final ImageView close;

	public RichPushPage(Context context, PushEntity entity) {
		super(context);
		webView = new WebView(context);
		close = new ImageView(context);
		close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		addView(webView);
		addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}

	/** The two flags of the SDK call are not read by this stand-in. */
	public void loadUrl(String url, boolean flag1, boolean flag2) {
		webView.loadUrl(url);
	}

	public void setCloseListener(View.OnClickListener listener) {
		close.setOnClickListener(listener);
	}

	public void release() {
		removeAllViews();
		webView.destroy();
	}
}
