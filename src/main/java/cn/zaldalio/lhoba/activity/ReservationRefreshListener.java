/*
 * Handles pulls on the current reservation list. It sets the last-updated label to now; a header
 * pull then restarts at page 1 and a footer pull moves to the next page.
 */
package cn.zaldalio.lhoba.activity;

import android.text.format.DateUtils;

import cn.zaldalio.lhoba.view.pulltorefresh.OnRefreshListener;
import cn.zaldalio.lhoba.view.pulltorefresh.PullToRefreshBase;

class ReservationRefreshListener implements OnRefreshListener {
	final CurrentOrderListActivity activity;

	ReservationRefreshListener(CurrentOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Update the LastUpdatedLabel
		String label = DateUtils.formatDateTime(activity.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// Do work to refresh the list here.
		if (refreshView.isHeaderShown()) {
			activity.orderOffset = 1;
			// Flag "1" marks a reload from the first page, "2" a further page.
			activity.loadCurrentOrders("1");
		} else {
			// orderOffset counts pages from 1, so the first footer pull after a reset asks for
			// page 2.
			activity.orderOffset = activity.orderOffset + 1;
			activity.loadCurrentOrders("2");
		}
	}
}
