package cn.zaldalio.lhoba.activity;

import android.view.View;

import java.util.List;

import cn.zaldalio.lhoba.net.OrderDetailHandler;
import cn.zaldalio.lhoba.net.ResultListener;

/**
 * Shows the carte's dishes and totals, keeps what cancelling and paying need, and offers the
 * buttons that fit the carte status (0 not ordered yet, 1 payable, 9 paid, 2 cancelled); 下单 also
 * where the server says the carte can take an addition and the user owns it.
 */
class DishListCallback implements ResultListener {
	final OrderFoodListActivity activity;
	private final OrderDetailHandler detail;

	DishListCallback(OrderFoodListActivity activity, OrderDetailHandler detail) {
		this.activity = activity;
		this.detail = detail;
	}

	@Override
	public void onResult(List result) {
		activity.foodAdapter.addItems(result);
		activity.foodAdapter.notifyDataSetChanged();
		activity.numberLabel.setText(detail.total);
		activity.amountLabel.setText(detail.amount);
		activity.waiter = detail.waiter;
		activity.calMode = detail.calMode;
		activity.dishNames = detail.dishSummary;
		String status = activity.status;
		boolean canAdd = "1".equals(detail.canAdd) && "1".equals(detail.isOwner);
		activity.orderButton.setVisibility("0".equals(status) || canAdd ? View.VISIBLE : View.GONE);
		activity.payButton.setVisibility("1".equals(status) ? View.VISIBLE : View.GONE);
		activity.cancelButton.setVisibility("0".equals(status) || "1".equals(status) ? View.VISIBLE : View.GONE);
		activity.paySuccessButton.setVisibility("9".equals(status) ? View.VISIBLE : View.GONE);
	}
}
