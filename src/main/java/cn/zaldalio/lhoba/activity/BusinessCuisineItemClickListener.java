/*
 * Applies the cuisine picked by position in the business popup list, logs the activity's cuisine
 * value read right after the pick, then closes the popup.
 */
package cn.zaldalio.lhoba.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.zaldalio.lhoba.util.MessageUtils;

class BusinessCuisineItemClickListener implements AdapterView.OnItemClickListener
{
	// 商家列表监听
	final BusinessActivity activity;

	BusinessCuisineItemClickListener(BusinessActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		activity.selectCuisine(position);
		MessageUtils.logInfo(activity.cuisine);
		// Closed last, after the selection has been applied.
		activity.dismissPopup();
	}
}
