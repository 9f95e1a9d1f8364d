/*
 * Click handler for the first guide's hide button: it hides the first guide area, then asks the
 * activity to show the second guide.
 */
package cn.zaldalio.lhoba;

import android.view.View;

class Guide1HideListener implements View.OnClickListener {
	final GuideListActivity activity;
	private final View guideArea;

	Guide1HideListener(GuideListActivity act, View guideArea) {
		this.activity = act;
		this.guideArea = guideArea;
	}

	@Override
	public void onClick(View v) {
		guideArea.setVisibility(View.GONE);
		activity.showGuide2();
	}

}
