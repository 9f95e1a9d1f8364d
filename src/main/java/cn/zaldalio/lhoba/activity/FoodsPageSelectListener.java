/*
 * Moves the pager when a tab is picked and hides the category grid; page 0 has no tab, so tab p
 * shows page p+1, and tab 0 opens page 1.
 */
package cn.zaldalio.lhoba.activity;

import android.view.View;

import cn.zaldalio.lhoba.view.OnIndexSelectedListener;

class FoodsPageSelectListener implements OnIndexSelectedListener
{
	// 菜谱分类选择监听
	final BusinessFoodsActivity activity;
	
	FoodsPageSelectListener(BusinessFoodsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onPositionSelected(int position)
	{
		// 停止监听
		activity.pageListener.userScrolling = false;
		activity.pager.setCurrentItem(position + 1);
		activity.categoryGrid.setVisibility(View.GONE);
		activity.pager.setVisibility(View.VISIBLE);
	}
}
