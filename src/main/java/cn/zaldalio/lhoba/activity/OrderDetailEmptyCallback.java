package cn.zaldalio.lhoba.activity;

import java.util.List;

import cn.zaldalio.lhoba.net.ResultListener;

class OrderDetailEmptyCallback implements ResultListener {
	final OrderDetailActivity activity;

	OrderDetailEmptyCallback(OrderDetailActivity activity_) {
		this.activity = activity_;
	}

	@Override
	public void onResult(List result) {
	}
}
