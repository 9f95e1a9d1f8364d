/*
 * Handles the reply to the spend-record request that submitSpendRecord sends. Both paths show the
 * first result object's "info" text. With evaluate set, it then opens the review screen for the
 * same shop and order; otherwise it resets the host's paging to offset 1 and reloads the current
 * orders. The dialog is then dismissed on either path, but a JSONException skips the dismissal and
 * shows only the error message.
 */
package cn.zaldalio.lhoba.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import cn.zaldalio.lhoba.activity.BusinessEvalAddActivity;
import cn.zaldalio.lhoba.net.ResultListener;
import cn.zaldalio.lhoba.util.AppUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class SpendRecordResponseHandler implements ResultListener {
	
	final ReservationListAdapter adapter;
	private final boolean evaluate;
	private final String shopId;
	private final String shopName;
	private final String orderId;
	private final String city;
	private final Dialog dialog;

	SpendRecordResponseHandler(ReservationListAdapter adapter, boolean evaluate, String shopId, String shopName,
			String orderId, String city, Dialog dialog) {
		this.adapter = adapter;
		this.evaluate = evaluate;
		this.shopId = shopId;
		this.shopName = shopName;
		this.orderId = orderId;
		this.city = city;
		this.dialog = dialog;
	}

	public void onResult(List paramList) {
		try {
			if (evaluate) {
				JSONObject localJSONObject = (JSONObject) paramList.get(0);
				AppUtils.logMessage(adapter.context,
						localJSONObject.getString("info"));
				Intent localIntent = new Intent(adapter.context,
						BusinessEvalAddActivity.class);
				// target 1 and type "0" are constant here. The review screen is started with
				// request code 0, unlike the 7 the ordering screens use.
				localIntent.putExtra("target", 1);
				localIntent.putExtra("shopid", shopId);
				localIntent.putExtra("shopname", shopName);
				localIntent.putExtra("orderid", orderId);
				localIntent.putExtra("city", city);
				localIntent.putExtra("type", "0");
				((Activity) adapter.context)
						.startActivityForResult(localIntent, 0);
			} else {
				JSONObject localJSONObject = (JSONObject) paramList.get(0);
				AppUtils.logMessage(adapter.context,
						localJSONObject.getString("info"));
				((ReservationListHost) adapter.context).setOffset(1);
				((ReservationListHost) adapter.context)
						.loadCurrentOrders("1");
			}

			dialog.dismiss();
		} catch (JSONException localJSONException) {
			AppUtils.logMessage(adapter.context,
					localJSONException.getMessage());
		}
	}
}
