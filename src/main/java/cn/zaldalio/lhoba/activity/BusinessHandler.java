/*
 * Shows the activity's popup with its current hint text when a message whose what is 1 arrives,
 * and ignores every other message code.
 */
package cn.zaldalio.lhoba.activity;

import android.os.Handler;
import android.os.Message;

class BusinessHandler extends Handler {
	final BusinessActivity activity;

	BusinessHandler(BusinessActivity activity_) {
		this.activity = activity_;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;

		case 1: {
			activity.showPopup(activity.hintText);
			break;
		}
		}
	}
}
