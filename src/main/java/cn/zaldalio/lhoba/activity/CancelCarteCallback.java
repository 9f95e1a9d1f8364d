package cn.zaldalio.lhoba.activity;

import android.content.Intent;

import java.util.List;

import cn.zaldalio.lhoba.net.ResultListener;

/**
 * The carte is cancelled: result 11 with its "carteid" lets the list mark or drop the row.
 */
class CancelCarteCallback implements ResultListener {
	final OrderFoodListActivity activity;
	private final String carteId;

	CancelCarteCallback(OrderFoodListActivity activity, String carteId) {
		this.activity = activity;
		this.carteId = carteId;
	}

	@Override
	public void onResult(List result) {
		Intent data = new Intent();
		data.putExtra("carteid", carteId);
		activity.setResult(11, data);
		activity.finish();
	}
}
