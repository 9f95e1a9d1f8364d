/*
 * Applies the spending range picked by position in the business popup list, logs the activity's
 * price bounds and then closes the popup.
 */
package cn.zaldalio.lhoba.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.zaldalio.lhoba.util.MessageUtils;

class BusinessConsumeItemClickListener implements AdapterView.OnItemClickListener
{
	// 二级分类监听
	final BusinessActivity activity;

	BusinessConsumeItemClickListener(BusinessActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		activity.selectConsume(position);
		// The two prices are joined with no separator, so bounds 50 and 100 log as "50100".
		MessageUtils.logInfo("" + activity.minPrice + "" + activity.maxPrice);
		activity.dismissPopup();
	}
}
