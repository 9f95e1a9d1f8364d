/*
 * Forwards a tap to BusinessListAdapter.openOrdering with the OrderDetail captured for that row,
 * adding no logic of its own.
 */
package cn.zaldalio.lhoba.adapter;

import android.view.View;

import cn.zaldalio.lhoba.model.OrderDetail;

/**
 * 点击开始点菜
 */
class StartOrderingClickListener implements View.OnClickListener {

	final BusinessListAdapter owner;
	private final OrderDetail order;

	StartOrderingClickListener(BusinessListAdapter owner, OrderDetail order) {
		this.owner = owner;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		owner.openOrdering(order);
	}
}
