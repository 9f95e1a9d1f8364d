package cn.zaldalio.lhoba.activity;

import android.os.Bundle;

import java.util.List;

import org.json.JSONObject;

import cn.zaldalio.lhoba.net.ResultListener;

/**
 * After joining a carte, takes its table and people from the answer, or else from the extras.
 */
class JoinNowCallback implements ResultListener {
	final OrderingActivity activity;
	private final Bundle extras;

	JoinNowCallback(OrderingActivity activity, Bundle extras) {
		this.activity = activity;
		this.extras = extras;
	}

	@Override
	public void onResult(List result) {
		JSONObject json = (JSONObject) result.get(0);
		activity.setSeat(json.optString("room", extras.getString("seat")));
		activity.setPeople(json.optString("people", extras.getString("people")));
	}
}
