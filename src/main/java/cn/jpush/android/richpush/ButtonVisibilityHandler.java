/*
 * Shows the rich-push view's close button when asked and hides it two seconds later. The view is
 * held through a weak reference, so queued messages do not keep it reachable, and messages that
 * arrive after it is collected are dropped.
 */
package cn.jpush.android.richpush;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

final class ButtonVisibilityHandler extends Handler {

	private final WeakReference panelRef;

	ButtonVisibilityHandler(RichPushView pushView) {
		this.panelRef = new WeakReference(pushView);
	}

	public final void handleMessage(Message msg) {
		RichPushView panel = (RichPushView) panelRef.get();
		if (null != panel) {
			switch (msg.what) {
			// show the close button, hide it again after two seconds
			case 0: {
				if (null != panel.closeButton) {
					// Dropping the pending hide and show messages first restarts the two-second
					// timer, so each touch extends how long the button stays visible.
					panel.handler.removeMessages(4);
					panel.handler.removeMessages(0);
					panel.closeButton.setVisibility(ImageView.GONE);
					panel.closeButton.setVisibility(ImageView.VISIBLE);
					panel.handler.sendEmptyMessageDelayed(
							4, 2000);
				}
				break;
			}
			case 4: {
				if (null != panel.closeButton) {
					// INVISIBLE keeps the button's layout space, unlike the GONE used briefly
					// above.
					panel.closeButton.setVisibility(ImageView.INVISIBLE);
				}
				break;
			}
			}
		}
	}

}
