/*
 * Stamps the refresh header with the current date and time. A header pull then reloads from page
 * 1, and any other pull moves the page offset on.
 */
package cn.zaldalio.lhoba.activity;

import android.text.format.DateUtils;

import cn.zaldalio.lhoba.view.pulltorefresh.OnRefreshListener;
import cn.zaldalio.lhoba.view.pulltorefresh.PullToRefreshBase;

/**
 * Pull down reloads page 1 of the order history, pull up loads the next page.
 */
class RefreshListener implements OnRefreshListener {
	final OrderHistoryActivity activity;

	RefreshListener(OrderHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		String label = DateUtils.formatDateTime(activity.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		if (refreshView.isHeaderShown()) {
			// The offset is set before loadOrders so the request reads the new page; e.g. after
			// pages 1 and 2, a pull up asks for page 3.
			activity.offset = 1;
			activity.loadOrders("1");
		} else {
			activity.offset++;
			activity.loadOrders("2");
		}
	}
}
