/*
 * Fills the order detail screen from a loaded result. It sets the count and amount, appends the
 * food items, and sets the order button's state. It also decides whether the order is a pre-order
 * with a date.
 */
package cn.zaldalio.lhoba.activity;

import android.text.TextUtils;
import android.view.View;

import java.util.List;

import cn.zaldalio.lhoba.net.OrderDetailHandler;
import cn.zaldalio.lhoba.net.ResultListener;

class OrderDetailDataCallback implements ResultListener {
	final OrderDetailActivity activity;
	private final OrderDetailHandler detail;

	OrderDetailDataCallback(OrderDetailActivity activity_,
			OrderDetailHandler detail_) {
		this.activity = activity_;
		this.detail = detail_;
	}

	@Override
	public void onResult(List items) {
		activity.countText.setText(detail.total);
		activity.amountText.setText(detail.amount);
		// With isPrecarte at 1, openType becomes 8 when the activity has no date yet and 9 when it
		// has one.
		if (detail.isPrecarte == 1) {
			if (TextUtils.isEmpty(activity.date))
				activity.openType = 8;
			else
				activity.openType = 9;
		}
		// openType 9, set here or earlier, takes its date and time from the detail.
		if (activity.openType == 9) {
			activity.date = detail.preDate;
			activity.time = detail.preTime;
		}
		activity.foodAdapter.addItems(items);
		activity.foodAdapter.notifyDataSetChanged();
		// The button is only shown or disabled here, never hidden or re-enabled.
		if (detail.isOwner.equals("1"))
			activity.orderButton.setVisibility(View.VISIBLE);
		if (detail.total.equals("0"))
			activity.orderButton.setEnabled(false);
	}
}
