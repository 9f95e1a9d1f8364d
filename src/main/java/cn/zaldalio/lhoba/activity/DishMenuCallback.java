/*
 * Builds the menu once the menu request answers. A non-empty dish list becomes a "全部" page holding
 * every dish, plus one page per dish type from request.dishTypes with the dishes filterByKeyword
 * picks for that type. It also sets the tab strip titles and a category grid whose entries follow
 * the same page order. An empty answer closes the screen only when the request reports
 * noFoodFound.
 */
package cn.zaldalio.lhoba.activity;

import java.util.ArrayList;
import java.util.List;

import cn.zaldalio.lhoba.adapter.CityAreaAdapter;
import cn.zaldalio.lhoba.model.LabeledEntry;
import cn.zaldalio.lhoba.net.DishMenuHandler;
import cn.zaldalio.lhoba.net.ResultListener;

/**
 * From the menu result, builds a "全部" page, one page per dish type and the category grid.
 */
class DishMenuCallback implements ResultListener {
	final OrderingActivity activity;
	private final DishMenuHandler request;

	DishMenuCallback(OrderingActivity activity, DishMenuHandler request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onResult(List result) {
		// An empty list builds nothing, so the screen keeps whatever pages it already has.
		if (result.size() > 0) {
			// all dishes, kept for the search
			if (activity.allDishes.size() == 0) {
				// The search list is filled only while empty, so a second answer cannot duplicate
				// its dishes.
				activity.allDishes.addAll(result);
			}
			activity.tabView.setTitles(request.dishTypes);
			activity.tabView.postInvalidate();

			activity.dishPageView = FoodListFragment.newInstance("全部", result);
			activity.pageViews.add(activity.dishPageView);
			for (String type : (List<String>) request.dishTypes) {
				activity.pageViews.add(FoodListFragment.newInstance(type, activity.filterByKeyword(type, result)));
			}
			activity.pagerAdapter.notifyDataSetChanged();
			// Page 0 is "全部" and has no tab, so -1 clears the tab selection, as PageChangeListener
			// does for page 0.
			activity.tabView.setCurrentItem(-1);
			activity.setAllSelected(true);

			// grid entries in page order: "全部", then each type
			activity.items = new ArrayList();
			activity.items.add(new LabeledEntry("全部"));
			for (String type : (List<String>) request.dishTypes) {
				activity.items.add(new LabeledEntry(type));
			}
			activity.categoryAdapter = new CityAreaAdapter(activity, activity.items, activity.categoryGrid);
			activity.categoryGrid.setAdapter(activity.categoryAdapter);
		} else if (request.noFoodFound) {
			activity.finish();
		}
	}
}
