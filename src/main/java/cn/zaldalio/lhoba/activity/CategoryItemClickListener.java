/*
 * Switches from the category grid back to the menu pager, resets the category arrow icon and moves
 * both tabs and pager to the picked position.
 */
package cn.zaldalio.lhoba.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

import cn.zaldalio.lhoba.R;

/**
 * A category picked in the grid closes the grid and opens that page; item 0 is "全部".
 */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final OrderingActivity activity;

	CategoryItemClickListener(OrderingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.categoryGrid.setVisibility(View.GONE);
		activity.viewPager.setVisibility(View.VISIBLE);
		Drawable icon = activity.getResources().getDrawable(R.drawable.icon_classdown);
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		activity.categoryIcon.setImageDrawable(icon);
		if (position == 0) {
			// Grid position 0 has no tab, so the strip gets -1; any other position p maps to tab
			// p-1, e.g. 3 to tab 2.
			activity.tabView.setCurrentItem(-1);
		} else {
			// Stops PageChangeListener from stepping the tab again when the pager fires
			// onPageSelected.
			activity.pageChangeListener.userScrolling = false;
			activity.tabView.setCurrentItem(position - 1);
		}
		activity.viewPager.setCurrentItem(position);
		activity.categoryExpanded = false;
	}
}
