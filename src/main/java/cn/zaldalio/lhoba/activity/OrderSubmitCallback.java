package cn.zaldalio.lhoba.activity;

import java.util.List;

import cn.zaldalio.lhoba.net.ResultListener;

/**
 * After the reservation is saved, submits the contact as the user and opens the reservation list.
 */
class OrderSubmitCallback implements ResultListener {
	final ReservationActivity activity;

	OrderSubmitCallback(ReservationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(List result) {
		activity.fetchUserInfo(activity.phoneEdit.getText().toString(),
				activity.linkmanEdit.getText().toString());
	}
}
