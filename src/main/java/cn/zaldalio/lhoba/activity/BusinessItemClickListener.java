package cn.zaldalio.lhoba.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.zaldalio.lhoba.util.MessageUtils;

class BusinessItemClickListener implements AdapterView.OnItemClickListener
{
	// 商家列表监听
	final BusinessActivity activity;

	BusinessItemClickListener(BusinessActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		activity.selectCuisine(position);
		MessageUtils.logInfo(activity.cuisine);
		activity.dismissPopup();
	}
}
