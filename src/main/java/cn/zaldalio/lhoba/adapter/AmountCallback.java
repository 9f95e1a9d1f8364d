/*
 * Copies amounts from a server reply into a prepared intent and starts it. onResult reads the
 * first result object and puts its amountCanCoupon and amountNoCanCoupon strings into the intent.
 * It then starts the activity for result with request code 10. On a JSONException the stack trace
 * is printed and nothing starts.
 */
package cn.zaldalio.lhoba.adapter;

import android.content.Intent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zaldalio.lhoba.net.ResultListener;
import cn.zaldalio.lhoba.util.JsonUtils;

class AmountCallback implements ResultListener
{
	final OrderHistoryAdapter owner;
	private final Intent resultIntent;

	AmountCallback(OrderHistoryAdapter owner, Intent resultIntent) {
		this.owner = owner;
		this.resultIntent = resultIntent;
	}
	
	@Override
	public void onResult(List results) {
		try {
			JsonUtils.optString(((JSONObject)results.get(0)),"amountNoDiscount","-1");
			JsonUtils.optString(((JSONObject)results.get(0)),"amountDiscount","-1");
			// "-1" is passed as the fallback for each key, so the receiving screen may get that
			// string in place of an amount.
			String amountCanCoupon = JsonUtils.optString(((JSONObject)results.get(0)),"amountCanCoupon","-1");
			String amountNoCanCoupon = JsonUtils.optString(((JSONObject)results.get(0)),"amountNoCanCoupon","-1");
			resultIntent.putExtra("amountCanCoupon", amountCanCoupon);
			resultIntent.putExtra("amountNoCanCoupon", amountNoCanCoupon);
			owner.activity.startActivityForResult(resultIntent, 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
