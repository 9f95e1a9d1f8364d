/*
 * Keeps the dish type tab strip in step with the dish pager, where page 0 is the all-dishes page
 * and page n matches tab n - 1.
 */
package cn.zaldalio.lhoba.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

public class FoodsPageChangeListener implements OnPageChangeListener {
	final BusinessFoodsActivity activity;
	private int lastPage;
	/**
	 * Set true by every scroll callback; when false, pages past 1 leave the tab strip where it is.
	 */
	boolean userScrolling;

	public FoodsPageChangeListener(BusinessFoodsActivity activity) {
		this.activity = activity;
		lastPage = 0;
		userScrolling = true;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		userScrolling = true;
	}

	@Override
	public void onPageSelected(int i) {
		if (i == 0) {
			activity.setAllTabSelected(true);
			activity.tabView.setCurrentItem(-1);
		} else if (i == 1) {
			activity.tabView.setCurrentItem(0);
			activity.setAllTabSelected(false);
			lastPage = i;
		} else {
			// From page 2 up the strip moves one step relative to lastPage, e.g. 2 to 3 calls
			// nextTab and 3 to 2 calls previousTab; page 0 leaves lastPage unchanged.
			if (userScrolling) {
				if (i > lastPage) {
					activity.tabView.nextTab();
				} else {
					activity.tabView.previousTab();
				}
			}
			activity.setAllTabSelected(false);
			lastPage = i;
		}
	}
}
