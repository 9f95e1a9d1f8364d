/*
 * Pull-to-refresh handler for the reservation history list. It sets the last-updated label to the
 * current date and time, then reloads from page 1 on a header pull or asks for the next page on a
 * footer pull.
 */
package cn.zaldalio.lhoba.activity;

import android.text.format.DateUtils;

import cn.zaldalio.lhoba.view.pulltorefresh.OnRefreshListener;
import cn.zaldalio.lhoba.view.pulltorefresh.PullToRefreshBase;

class ReservationHistoryRefreshListener implements OnRefreshListener {
	final ReservationHistoryActivity activity;
	ReservationHistoryRefreshListener(ReservationHistoryActivity activity){
		this.activity=activity;
	}
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
    	final String label = DateUtils.formatDateTime(this.activity.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// A header pull resets offset to 1 and passes "1"; a footer pull advances offset (2
		// becomes 3) and passes an empty string.
		if (refreshView.isHeaderShown()) {
			activity.offset = 1;
            activity.loadHistory("1");
		} else {
			activity.offset = activity.offset + 1;
            activity.loadHistory("");
		}
	}
}
