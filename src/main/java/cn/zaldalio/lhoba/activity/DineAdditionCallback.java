package cn.zaldalio.lhoba.activity;

import android.os.Bundle;

import java.util.List;

import cn.zaldalio.lhoba.net.ResultHandler;
import cn.zaldalio.lhoba.net.ResultListener;

/**
 * Once the dishes are ordered, returns result 1 so the list reloads and shows the carte as
 * payable. A refused order (result other than "1") keeps the screen open.
 */
class DineAdditionCallback implements ResultListener {
	final OrderFoodListActivity activity;
	private final ResultHandler request;

	DineAdditionCallback(OrderFoodListActivity activity, ResultHandler request, Bundle extras) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onResult(List result) {
		if ("1".equals(request.result)) {
			activity.setResult(1);
			activity.finish();
		}
	}
}
