package cn.zaldalio.lhoba.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.zaldalio.lhoba.adapter.FoodAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One menu page: the dishes of one type (or all) shown through FoodAdapter, small rows in mode 1
 * and big ones in mode 2. The host must be OrderingActivity or BusinessFoodsActivity, which
 * FoodAdapter needs.
 */
public class FoodListFragment extends Fragment {
	/** The page's own copy, so hosts may pass their lists without sharing them. */
	private final List dishes = new ArrayList();
	private int listMode = 1;
	private ListView listView;
	private FoodAdapter adapter;

	/**
	 * @param type the page's dish type, shown as its tab title by the host
	 */
	static FoodListFragment newInstance(String type, List items) {
		FoodListFragment fragment = new FoodListFragment();
		fragment.dishes.addAll(items);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		bindAdapter();
		return listView;
	}

	/** Replaces the shown dishes; call refresh() afterwards. */
	void setDishes(List items) {
		dishes.clear();
		dishes.addAll(items);
	}

	void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/** FoodAdapter fixes its mode when built, so a new one is set on the list. */
	void setListMode(int mode) {
		listMode = mode;
		if (listView != null) {
			bindAdapter();
		}
	}

	private void bindAdapter() {
		adapter = new FoodAdapter(getActivity(), dishes, listMode);
		listView.setAdapter(adapter);
	}
}
