package cn.zaldalio.lhoba.activity;

import android.os.Handler;
import android.os.Message;

class BusinessInfoHandler extends Handler {
	final BusinessInfoActivity activity;

	BusinessInfoHandler(BusinessInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Message 1 comes after AutoScrollTask has advanced photoIndex. This applies the new
		// position to the pager.
		switch (msg.what) {
			case 1:
				activity.photoPager.setCurrentItem(activity.photoIndex);
				break;
		}
	}
}
