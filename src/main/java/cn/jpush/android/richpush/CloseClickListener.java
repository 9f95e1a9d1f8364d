/*
 * Click listener for the full-screen close button that only finishes the activity, with no report
 * sent.
 */
package cn.jpush.android.richpush;

import android.view.View;

import cn.jpush.android.util.Logger;

final class CloseClickListener implements View.OnClickListener {
	
	final RichPushActivity activity;

	CloseClickListener(RichPushActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
			Logger.debug();
			activity.finish();

	}


}
