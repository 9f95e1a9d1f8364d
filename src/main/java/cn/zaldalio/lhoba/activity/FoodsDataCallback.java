/*
 * Builds the dish screen once the menu request returns. It keeps a full copy of the dishes for
 * filtering, creates one FoodListFragment for all dishes plus one per dish type, refreshes tab
 * titles and pager, selects the all tab and fills the category grid with the same labels. An empty
 * result finishes the activity only when the request set noFoodFound.
 */
package cn.zaldalio.lhoba.activity;

import java.util.ArrayList;
import java.util.List;

import cn.zaldalio.lhoba.adapter.CityAreaAdapter;
import cn.zaldalio.lhoba.model.LabeledEntry;
import cn.zaldalio.lhoba.net.DishMenuHandler;
import cn.zaldalio.lhoba.net.ResultListener;

class FoodsDataCallback implements ResultListener {
	final BusinessFoodsActivity activity;
	/**
	 * Supplies dishTypes and noFoodFound, which are read after the response arrives.
	 */
	private final DishMenuHandler request;

	FoodsDataCallback(BusinessFoodsActivity activity, DishMenuHandler request) {
		this.activity = activity;
		this.request = request;
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public void onResult(@SuppressWarnings("rawtypes") List result) {
		if (result.size() > 0) {
			// 获取所有菜品，用于筛选
			if (activity.allItems == null || activity.allItems.size() == 0) {
				// The copy is made only while allItems is null or empty, so a later result does
				// not replace the unfiltered set used by filterItems.
				activity.allItems = new ArrayList<>();
				activity.allItems.addAll(result);
			}

			// 动态添加标题
			activity.tabView.setTitles(request.dishTypes);
			activity.tabView.postInvalidate();

			// 添加分页
			activity.listFragment = FoodListFragment.newInstance("全部", result);
			// The all-dishes fragment is added first, so pager index 0 is "全部" and type n sits at
			// index n + 1.
			activity.fragmentList.add(activity.listFragment);
			for (String type : (List<String>) request.dishTypes) {
				FoodListFragment pageFragment = FoodListFragment.newInstance(type, activity.filterItems(type, result));
				activity.fragmentList.add(pageFragment);
			}

			// The tab strip holds only the types, so -1 selects none of them while the separate
			// all tab is highlighted.
			activity.pagerAdapter.notifyDataSetChanged();
			activity.tabView.setCurrentItem(-1);// 全部菜品
			activity.setAllTabSelected(true);

			// 初始化菜品列表抽屉
			activity.resultList = new ArrayList<>();
			// Grid entries follow the pager order, e.g. types [A, B] give 全部, A, B.
			activity.resultList.add(new LabeledEntry("全部"));
			for (String type : (List<String>) request.dishTypes) {
				activity.resultList.add(new LabeledEntry(type));
			}

			activity.categoryAdapter = new CityAreaAdapter(activity, activity.resultList, activity.categoryGrid);
			activity.categoryGrid.setAdapter(activity.categoryAdapter);
		} else {
			if (request.noFoodFound) {
				activity.finish();
			}
		}
	}
}
