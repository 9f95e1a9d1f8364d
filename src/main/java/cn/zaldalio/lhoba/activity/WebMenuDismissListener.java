/*
 * Sets the web screen's window alpha back to 1.0, fully opaque, each time the menu popup is
 * dismissed.
 */
package cn.zaldalio.lhoba.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class WebMenuDismissListener implements PopupWindow.OnDismissListener {
	
	final WebViewActivity activity;
	WebMenuDismissListener(WebViewActivity activity){
		this.activity=activity;
	}
	@Override
	public void onDismiss() {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();  
		lp.alpha = 1.0f;  
		// The edited attributes take effect only once they are written back to the window.
		activity.getWindow().setAttributes(lp);  
	}
}
