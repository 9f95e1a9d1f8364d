/*
 * Handles pulls on the review list. It stamps the current date and time as the last-updated label,
 * then either starts again from page 1 or moves on to the next page.
 */
package cn.zaldalio.lhoba.activity;

import android.text.format.DateUtils;

import cn.zaldalio.lhoba.view.pulltorefresh.OnRefreshListener;
import cn.zaldalio.lhoba.view.pulltorefresh.PullToRefreshBase;

class EvalRefreshListener implements OnRefreshListener
{
	// 评价列表刷新监听
	final BusinessEvalActivity activity;

	EvalRefreshListener(BusinessEvalActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView)
	{
		String label = DateUtils.formatDateTime(
				activity.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// 更新刷新上次更新时间
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		if (refreshView.isHeaderShown())
		{// 下拉刷新
			activity.offset = 1;
			activity.loadComments("1");
		} else
		{// 上拉加载
			// The offset is raised before the load call, so the first pull-up after a pull-down
			// changes it from 1 to 2.
			activity.offset++;
			activity.loadComments("");
		}
	}
}
