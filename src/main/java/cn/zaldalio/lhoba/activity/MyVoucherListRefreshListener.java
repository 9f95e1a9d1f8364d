/*
 * Handles a pull on the second voucher list. It stamps the time of the pull, then resets or
 * advances offset2 and asks the activity to load that page.
 */
package cn.zaldalio.lhoba.activity;

import android.text.format.DateUtils;

import cn.zaldalio.lhoba.view.pulltorefresh.OnRefreshListener;
import cn.zaldalio.lhoba.view.pulltorefresh.PullToRefreshBase;

class MyVoucherListRefreshListener implements OnRefreshListener {
	final MyVoucherActivity activity;

	MyVoucherListRefreshListener(MyVoucherActivity activity_) {
		this.activity = activity_;
	}

	@Override
	public void onRefresh(PullToRefreshBase baseView) {
		String lastTime = DateUtils.formatDateTime(
				activity.getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE);
		baseView.getLoadingLayoutProxy().setLastUpdatedLabel(lastTime);
		// pulled from the top: reload from the first page, else load the next one
		if (baseView.isHeaderShown()) {
			activity.offset2 = 1;
			activity.loadVouchers2("1");
		} else {
			// A pull from the bottom moves offset2 forward one page, so 2 becomes 3, and passes
			// mode "2" rather than "1", so the load is not treated as a fresh one.
			activity.offset2 = activity.offset2 + 1;
			activity.loadVouchers2("2");
		}
	}
}
