/*
 * Handles the reply to the get-coupon request. It shows the first result object's "info" text and
 * then opens the voucher screen from the adapter's context. If "info" cannot be read, the JSON
 * error message is shown and no screen opens.
 */
package cn.zaldalio.lhoba.adapter;

import android.content.Intent;

import cn.zaldalio.lhoba.activity.MyVoucherActivity;
import cn.zaldalio.lhoba.net.ResultListener;
import cn.zaldalio.lhoba.util.AppUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class CouponResponseHandler implements ResultListener {
	
	final CouponClickListener outer;
	
	CouponResponseHandler(CouponClickListener outer) {
		this.outer=outer;
	}

	public void onResult(List paramList) {
		try {
			JSONObject localJSONObject = (JSONObject) paramList.get(0);
			AppUtils.logMessage(outer.owner.context, localJSONObject
					.getString("info"));
			Intent localIntent = new Intent(outer.owner.context,
					MyVoucherActivity.class);
			outer.owner.context.startActivity(localIntent);
		} catch (JSONException localJSONException) {
			AppUtils.logMessage(outer.owner.context,
					localJSONException.getMessage());
		}
	}
}
