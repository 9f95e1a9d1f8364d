/*
 * Pull-to-refresh handler for the current reservations list. It sets the last-updated label to
 * now, then reloads page 1 on a header pull or requests the next page on a footer pull.
 */
package cn.zaldalio.lhoba.activity;

import android.text.format.DateUtils;

import cn.zaldalio.lhoba.view.pulltorefresh.OnRefreshListener;
import cn.zaldalio.lhoba.view.pulltorefresh.PullToRefreshBase;

class ReservationListRefreshListener implements OnRefreshListener {
	final ReservationListActivity activity;
	ReservationListRefreshListener(ReservationListActivity activity){
		this.activity=activity;
	}
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
    	final String label = DateUtils.formatDateTime(this.activity.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// A header pull sets offset to 1 and passes "1"; a footer pull raises offset (4 becomes 5)
		// and passes an empty string.
		if (refreshView.isHeaderShown()) {
			activity.offset = 1;
            activity.loadCurrentOrders("1");
		} else {
			activity.offset = activity.offset + 1;
            activity.loadCurrentOrders("");
		}
	}
}
