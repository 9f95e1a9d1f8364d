/*
 * Handles a tap in the category grid: it hides the grid, shows the pager, sets the arrow back to
 * closed and moves both the tabs and the pager to the chosen category.
 */
package cn.zaldalio.lhoba.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

import cn.zaldalio.lhoba.R;

class FoodsCategoryItemClickListener implements AdapterView.OnItemClickListener
{
	// 菜谱类型监听
	final BusinessFoodsActivity activity;
	
	FoodsCategoryItemClickListener(BusinessFoodsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id)
	{
		activity.categoryGrid.setVisibility(View.GONE);
		activity.pager.setVisibility(View.VISIBLE);
		// 改变箭头方向
		Drawable imgClose = activity.getResources().getDrawable(R.drawable.icon_classdown);
		imgClose.setBounds(0, 0, imgClose.getMinimumWidth(), imgClose.getMinimumHeight());
		activity.categoryIcon.setImageDrawable(imgClose);
		// Grid cell 0 has no tab, so the tab strip gets -1; cell n maps to tab n-1 and pager page
		// n, so cell 3 gives tab 2 and page 3.
		if (position == 0)
		{
			activity.tabView.setCurrentItem(-1);
		} else
		{
			// 停止监听
			activity.pageListener.userScrolling = false;
			activity.tabView.setCurrentItem(position - 1);
		}
		activity.pager.setCurrentItem(position);
		activity.categoryOpen = false;
	}
}
