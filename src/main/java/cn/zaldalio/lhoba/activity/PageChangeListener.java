package cn.zaldalio.lhoba.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * Keeps the tab strip in step with the menu pager. Page 0 is "全部" and page i is tab i-1.
 */
class PageChangeListener implements OnPageChangeListener {
	final OrderingActivity activity;
	private int lastPage = 0;
	/** Cleared by a tab or category pick, which moves the tab itself. */
	boolean userScrolling = true;

	PageChangeListener(OrderingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		userScrolling = true;
	}

	@Override
	public void onPageSelected(int i) {
		if (i == 0) {
			activity.setAllSelected(true);
			activity.tabView.setCurrentItem(-1);
		} else if (i == 1) {
			activity.tabView.setCurrentItem(0);
			activity.setAllSelected(false);
			lastPage = i;
		} else {
			if (userScrolling) {
				if (i > lastPage) {
					activity.tabView.nextTab();
				} else {
					activity.tabView.previousTab();
				}
			}
			activity.setAllSelected(false);
			lastPage = i;
		}
	}
}
