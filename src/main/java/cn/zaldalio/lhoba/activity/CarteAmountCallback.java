package cn.zaldalio.lhoba.activity;

import java.util.List;

import org.json.JSONObject;

import cn.zaldalio.lhoba.net.ResultListener;

/**
 * Keeps the coupon-eligible and non-eligible amounts of the carte for the payment screen, with
 * "-1" when the answer lacks one.
 */
class CarteAmountCallback implements ResultListener {
	final OrderFoodListActivity activity;

	CarteAmountCallback(OrderFoodListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(List result) {
		JSONObject json = (JSONObject) result.get(0);
		activity.amountCanCoupon = json.optString("amountCanCoupon", "-1");
		activity.amountNoCanCoupon = json.optString("amountNoCanCoupon", "-1");
	}
}
