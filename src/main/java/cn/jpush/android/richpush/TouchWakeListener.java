/*
 * Touch listener on the web view that asks the view's handler to show the close button again.
 * Returning false leaves the touch to the web view.
 */
package cn.jpush.android.richpush;

import android.view.MotionEvent;
import android.view.View;

final class TouchWakeListener implements View.OnTouchListener {

	final RichPushView panel;

	TouchWakeListener(RichPushView pushView) {
		this.panel = pushView;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		this.panel.handler.sendEmptyMessage(0);
		return false;
	}

}
