package cn.zaldalio.lhoba.activity;

import java.util.List;

import org.json.JSONObject;

import cn.zaldalio.lhoba.net.ResultListener;

/**
 * Keeps the carte id and addition of the newly opened carte; later dish additions, the table
 * QR code and the order detail use them.
 */
class DineCarteCallback implements ResultListener {
	final OrderingActivity activity;

	DineCarteCallback(OrderingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(List result) {
		JSONObject json = (JSONObject) result.get(0);
		activity.carteId = json.optString("carteid");
		activity.addition = json.optString("addition");
	}
}
