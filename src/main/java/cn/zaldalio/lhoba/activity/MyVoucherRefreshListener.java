/*
 * Handles a pull on the first voucher list. It stamps the time of the pull, then resets or
 * advances offset1 and asks the activity to load that page.
 */
package cn.zaldalio.lhoba.activity;

import android.text.format.DateUtils;

import cn.zaldalio.lhoba.view.pulltorefresh.OnRefreshListener;
import cn.zaldalio.lhoba.view.pulltorefresh.PullToRefreshBase;

class MyVoucherRefreshListener implements OnRefreshListener {
	final MyVoucherActivity activity;

	MyVoucherRefreshListener(MyVoucherActivity activity_) {
		this.activity = activity_;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		String lastTime = DateUtils.formatDateTime(
				activity.getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(lastTime);
		// pulled from the top: reload from the first page, else load the next one
		if (refreshView.isHeaderShown()) {
			activity.offset1 = 1;
			activity.loadVouchers1("1");
		} else {
			// A pull from the bottom moves offset1 forward one page, so 4 becomes 5, and passes
			// the empty mode, which does not mark a fresh load.
			activity.offset1 = activity.offset1 + 1;
			activity.loadVouchers1("");
		}
	}
}
