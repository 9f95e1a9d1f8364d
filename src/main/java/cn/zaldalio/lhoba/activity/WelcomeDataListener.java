/*
 * Marks the welcome screen's server data as received and posts message 1 to its handler; the
 * returned list is not read.
 */
package cn.zaldalio.lhoba.activity;

import java.util.List;

import cn.zaldalio.lhoba.net.ResultListener;

class WelcomeDataListener implements ResultListener
{
	// 服务器数据返回
	final WelcomeActivity activity;

	WelcomeDataListener(WelcomeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResult(List data)
	{
		activity.dataSent = true;
		activity.handler.sendEmptyMessage(1);
	}
}
