/*
 * Menu action that puts the web page's current url on the clipboard through the text
 * ClipboardManager, then closes the popup menu.
 */
package cn.zaldalio.lhoba.activity;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

class WebCopyLinkClickListener implements View.OnClickListener {
	final WebViewActivity activity;
	WebCopyLinkClickListener(WebViewActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.getText();
		// Copies activity.url as it stands, including any query appended to it.
		cmb.setText(activity.url);
		activity.menuPopup.dismiss();
	}
}
