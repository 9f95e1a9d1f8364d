/*
 * Receives a page of concern items and stops the list's refresh indicator. It then appends the
 * items to the adapter, clearing the adapter first when the mode marks a fresh load.
 */
package cn.zaldalio.lhoba.activity;

import java.util.List;

import cn.zaldalio.lhoba.net.ResultListener;

class ConcernDataCallback implements ResultListener {
	private final String mode;
	final MyConcernActivity activity;

	ConcernDataCallback(MyConcernActivity activity_, String mode) {
		this.activity = activity_;
		this.mode = mode;
	}

	@Override
	public void onResult(List items) {
		// The pull-to-refresh state is ended before the adapter is touched.
		activity.concernList.onRefreshComplete();
		// "1" marks a fresh load: the old items are dropped first
		if (mode == "1")
			activity.concernAdapter.clearItems();
		activity.concernAdapter.addItems(items);
		activity.concernAdapter.notifyDataSetChanged();
	}
}
