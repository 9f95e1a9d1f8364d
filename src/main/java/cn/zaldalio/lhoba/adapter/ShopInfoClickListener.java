package cn.zaldalio.lhoba.adapter;

import android.content.Intent;
import android.view.View;

import cn.zaldalio.lhoba.activity.BusinessInfoActivity;
import cn.zaldalio.lhoba.model.RecordInfo;

/**
 * Opens BusinessInfoActivity for the row's shop. getShopId() is sent as "shopid" and getCity() as
 * "city".
 */
class ShopInfoClickListener implements View.OnClickListener
{
	final OrderListAdapter adapter;
	private final RecordInfo item;

	ShopInfoClickListener(OrderListAdapter adapter, RecordInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity,BusinessInfoActivity.class);
		intent.putExtra("shopid", item.getShopId());
		intent.putExtra("city", item.getCity());
		adapter.activity.startActivity(intent);
	}
}
