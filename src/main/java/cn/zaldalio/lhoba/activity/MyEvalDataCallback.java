/*
 * Receives a page of evaluation items and stops the list's refresh indicator. It then appends the
 * items to the adapter, clearing it first when the mode marks a fresh load.
 */
package cn.zaldalio.lhoba.activity;

import java.util.List;

import cn.zaldalio.lhoba.net.ResultListener;

class MyEvalDataCallback implements ResultListener {
	private final String mode;
	final MyEvalActivity activity;

	MyEvalDataCallback(MyEvalActivity activity_, String mode) {
		this.activity = activity_;
		this.mode = mode;
	}

	@Override
	public void onResult(List items) {
		activity.evalList.onRefreshComplete();
		// "1" marks a fresh load: the old items are dropped first
		if (mode == "1")
			activity.evalAdapter.clear();
		// Items are appended and not replaced, so a non-fresh page grows the list.
		activity.evalAdapter.addItems(items);
		activity.evalAdapter.notifyDataSetChanged();
	}
}
