/*
 * Puts a loaded page of shops into the business list: it ends the refresh animation, clears the
 * adapter first when the type is "1", otherwise appends, then redraws.
 */
package cn.zaldalio.lhoba.activity;

import java.util.List;

import cn.zaldalio.lhoba.net.ResultListener;

class BusinessDataListener implements ResultListener
{
	// 加载商家列表
	final BusinessActivity activity;
	private final String type;

	BusinessDataListener(BusinessActivity activity, String type)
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
			activity.adapter.clearItems();
		}
		activity.adapter.addItems(data);
		activity.adapter.notifyDataSetChanged();
	}
}
