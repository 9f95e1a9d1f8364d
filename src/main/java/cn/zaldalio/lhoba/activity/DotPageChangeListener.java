/*
 * Tracks the selected photo page in BusinessInfoActivity: marks the new page's dot as selected,
 * resets the previous dot and records the index so auto-scroll continues from it.
 */
package cn.zaldalio.lhoba.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import cn.zaldalio.lhoba.R;

class DotPageChangeListener implements OnPageChangeListener {
	final BusinessInfoActivity activity;
	/**
	 * Index of the dot last drawn as selected; starts at 0.
	 */
	private int lastPosition = 0;

	DotPageChangeListener(BusinessInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Keeping photoIndex in step lets auto-scroll continue from a manual swipe.
		activity.photoIndex = arg0;
		// The dots are redrawn only when both indexes fall inside the dot list; lastPosition still
		// moves on, e.g. with 3 dots, going from page 4 to page 1 changes no dot.
		if (lastPosition < activity.dotViews.size() && arg0 < activity.dotViews.size()) {
			((View) activity.dotViews.get(lastPosition)).setBackgroundResource(R.drawable.dot_normal);
			((View) activity.dotViews.get(arg0)).setBackgroundResource(R.drawable.dot_yes);
		}
		lastPosition = arg0;
	}
}
