/*
 * Handles one page of order history: it ends the pull-to-refresh indicator, then replaces or
 * extends the adapter's items depending on the state it was built with.
 */
package cn.zaldalio.lhoba.activity;

import android.view.View;

import java.util.List;

import cn.zaldalio.lhoba.net.ResultListener;

/**
 * Fills the order history list. State "1" replaces the items, any other state appends a page.
 */
class HistoryCallback implements ResultListener {
	final OrderHistoryActivity activity;
	private final String state;

	HistoryCallback(OrderHistoryActivity activity, String state) {
		this.activity = activity;
		this.state = state;
	}

	@Override
	public void onResult(List result) {
		activity.pullListView.onRefreshComplete();
		if ("1".equals(state)) {
			activity.historyAdapter.clearItems();
			// The empty view shows only for a first page with no rows; later pages always hide it,
			// even when empty.
			activity.emptyLayout.setVisibility(result == null || result.size() == 0 ? View.VISIBLE : View.GONE);
		} else {
			activity.emptyLayout.setVisibility(View.GONE);
		}
		activity.historyAdapter.addItems(result);
		activity.historyAdapter.notifyDataSetChanged();
	}
}
