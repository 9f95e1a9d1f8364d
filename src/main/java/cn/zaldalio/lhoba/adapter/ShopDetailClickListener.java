package cn.zaldalio.lhoba.adapter;

import android.content.Intent;
import android.view.View;

import cn.zaldalio.lhoba.activity.BusinessInfoActivity;
import cn.zaldalio.lhoba.model.OrderInfo;

/**
 * Opens BusinessInfoActivity for the row's shop, passing the shop id as the "shopid" extra.
 */
class ShopDetailClickListener implements View.OnClickListener {
	final EvalAdapter owner;
	private final OrderInfo item;

	ShopDetailClickListener(EvalAdapter owner, OrderInfo item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.context, BusinessInfoActivity.class);
		intent.putExtra("shopid", item.getShopId());
		owner.context.startActivity(intent);
	}

}
