/*
 * Click handler for the second guide's hide button: it only hides that guide area, which ends the
 * two-step guide sequence.
 */
package cn.zaldalio.lhoba;

import android.view.View;

class Guide2HideListener implements View.OnClickListener {
	final GuideListActivity activity;
	private final View guideArea;

	Guide2HideListener(GuideListActivity act, View guideArea) {
		this.activity = act;
		this.guideArea = guideArea;
	}

	@Override
	public void onClick(View v) {
		guideArea.setVisibility(View.GONE);
	}

}
