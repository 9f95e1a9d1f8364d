package cn.zaldalio.lhoba.activity;

import android.view.View;

import cn.zaldalio.lhoba.view.OnIndexSelectedListener;

/**
 * A tapped dish type opens its page (tab i is page i+1) and closes the category grid.
 */
class TabClickListener implements OnIndexSelectedListener {
	final OrderingActivity activity;

	TabClickListener(OrderingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPositionSelected(int position) {
		activity.pageChangeListener.userScrolling = false;
		activity.viewPager.setCurrentItem(position + 1);
		activity.categoryGrid.setVisibility(View.GONE);
		activity.viewPager.setVisibility(View.VISIBLE);
	}
}
