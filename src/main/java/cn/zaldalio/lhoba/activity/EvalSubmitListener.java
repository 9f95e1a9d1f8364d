/*
 * Handles the server reply to a submitted review. It shows the reply's info text, sets result code
 * 0 with an intent naming the screen chosen by targetType, and finishes the add-review activity.
 */
package cn.zaldalio.lhoba.activity;

import android.content.Intent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zaldalio.lhoba.net.ResultListener;
import cn.zaldalio.lhoba.util.AppUtils;

// 评论提交接口
class EvalSubmitListener implements ResultListener
{
	final BusinessEvalAddActivity activity;
	
	EvalSubmitListener(BusinessEvalAddActivity activity)
	{
		this.activity = activity;
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void onResult(List data)
	{
		try
		{
			// The reply must hold at least one JSONObject; an empty list throws
			// IndexOutOfBoundsException, which this catch does not handle.
			JSONObject itemObj = ((JSONObject) data.get(0));
			AppUtils.logMessage(activity.getApplicationContext(), itemObj.getString("info"));
			Intent intent;
			// Values 0, 1 and 2 map to reservation history, reservation list and order history;
			// any other value finishes with no result set.
			if (activity.targetType == 0)
			{
				intent = new Intent(activity.getApplicationContext(), ReservationHistoryActivity.class);
				activity.setResult(0, intent);
			}
			if (activity.targetType == 1)
			{
				intent = new Intent(activity.getApplicationContext(), ReservationListActivity.class);
				activity.setResult(0, intent);
			}
			if (activity.targetType == 2)
			{
				intent = new Intent(activity.getApplicationContext(), OrderHistoryActivity.class);
				activity.setResult(0, intent);
			}
			activity.finish();
		} catch (JSONException e)
		{
			// If the info key is missing, the error message is shown and the activity stays open.
			AppUtils.logMessage(activity.getApplicationContext(), e.getMessage());
		}
	}
}
