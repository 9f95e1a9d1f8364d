/*
 * Applies one page of current orders: ends the pull-to-refresh spinner, and for page "1" clears
 * old rows and shows the empty layout when nothing came back; other pages are appended with the
 * empty layout hidden.
 */
package cn.zaldalio.lhoba.activity;

import android.view.View;

import java.util.List;

import cn.zaldalio.lhoba.net.ResultListener;

class OrderListCallback implements ResultListener {
	final CurrentOrderListActivity activity;
	/**
	 * Page marker from the caller; "1" means a reload from the top, as OrderRefreshListener sends
	 * on a header pull.
	 */
	private final String page;

	OrderListCallback(CurrentOrderListActivity activity, String page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void onResult(@SuppressWarnings("rawtypes") List result) {
		activity.orderListView.onRefreshComplete();
		if (page == "1") {
			if (result == null || result.size() == 0) {
				activity.orderEmptyLayout.setVisibility(View.VISIBLE);
			} else {
				activity.orderEmptyLayout.setVisibility(View.GONE);
			}
			activity.orderAdapter.clearItems();
		} else {
			activity.orderEmptyLayout.setVisibility(View.GONE);
		}
		activity.orderAdapter.addItems(result);
		activity.orderAdapter.notifyDataSetChanged();
	}
}
