package cn.zaldalio.lhoba.view.pulltorefresh;

/**
 * Callback that PullToRefreshBase calls when a released pull passes its threshold.
 */
public interface OnRefreshListener {
	/** 下拉(isHeaderShown() 为 true)或上拉松手后调用 */
	void onRefresh(PullToRefreshBase refreshView);
}
