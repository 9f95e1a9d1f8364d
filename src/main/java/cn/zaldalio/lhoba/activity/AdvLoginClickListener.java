/*
 * Opens LoginActivity when the bound view is clicked, then finishes the AdvActivity that created
 * this listener so it leaves the back stack.
 */
package cn.zaldalio.lhoba.activity;

import android.content.Intent;
import android.view.View;

class AdvLoginClickListener implements View.OnClickListener {
	final AdvActivity activity;

	AdvLoginClickListener(AdvActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.getApplicationContext(), LoginActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
