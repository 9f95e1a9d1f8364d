package cn.zaldalio.lhoba.adapter;

import android.view.View;

import cn.zaldalio.lhoba.model.OrderDetail;

/**
 * Forwards the tap to the adapter's openOrdering, passing this row's order.
 */
class StartOrderingClickListener implements View.OnClickListener {
	final BusinessListAdapter owner;
	private final OrderDetail order;

	StartOrderingClickListener(BusinessListAdapter a1, OrderDetail b1) {
		owner=a1;
		this.order = b1;
	}

	public void onClick(View paramView) {
		owner.openOrdering(this.order);
	}
}
