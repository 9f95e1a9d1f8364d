/*
 * Handles a pull on the evaluation list. It stamps the loading layout with the current date and
 * time, then resets or advances the activity's page offset and asks the activity to load that
 * page.
 */
package cn.zaldalio.lhoba.activity;

import android.text.format.DateUtils;

import cn.zaldalio.lhoba.view.pulltorefresh.OnRefreshListener;
import cn.zaldalio.lhoba.view.pulltorefresh.PullToRefreshBase;

class MyEvalRefreshListener implements OnRefreshListener {
	final MyEvalActivity activity;

	MyEvalRefreshListener(MyEvalActivity activity_) {
		this.activity = activity_;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// The label uses abbreviated names and shows both date and time.
		String lastTime = DateUtils.formatDateTime(
				activity.getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(lastTime);
		// pulled from the top: reload from the first page, else load the next one
		if (refreshView.isHeaderShown()) {
			activity.pageOffset = 1;
			activity.loadEvals("1");
		} else {
			// The offset moves one page past the current one, so 3 becomes 4, and the empty mode,
			// unlike "1", does not mark a fresh load.
			activity.pageOffset = activity.pageOffset + 1;
			activity.loadEvals("");
		}
	}
}
