/*
 * Puts a loaded page of reviews into the review list: it ends the refresh animation, clears the
 * adapter first when the type is "1", otherwise appends, then redraws.
 */
package cn.zaldalio.lhoba.activity;

import java.util.List;

import cn.zaldalio.lhoba.net.ResultListener;

class EvalDataListener implements ResultListener
{
	// 加载评价列表
	final BusinessEvalActivity activity;
	private final String type;

	EvalDataListener(BusinessEvalActivity activity, String type)
	{
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onResult(List data)
	{
		activity.listView.onRefreshComplete();
		if (type == "1")
		{
			activity.adapter.clear();
		}
		activity.adapter.addItems(data);
		activity.adapter.notifyDataSetChanged();
	}
}
