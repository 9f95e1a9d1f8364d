package cn.zaldalio.lhoba.adapter;

import android.content.Intent;
import android.view.View;

import cn.zaldalio.lhoba.activity.BusinessInfoActivity;
import cn.zaldalio.lhoba.model.OrderDetail;

/**
 * 点击商家图像商家信息
 */
class BusinessInfoClickListener implements View.OnClickListener {

	final BusinessListAdapter adapter;
	private final OrderDetail shop;

	BusinessInfoClickListener(BusinessListAdapter owner, OrderDetail shop) {
		this.adapter = owner;
		this.shop = shop;
	}

	@Override
	public void onClick(View v) {
		// The city is sent under the "city" key next to the seller id; renaming either key
		// changes what the opened screen receives.
		Intent intent = new Intent(adapter.context, BusinessInfoActivity.class);
		intent.putExtra("shopid", shop.getSellerId());
		intent.putExtra("city", shop.getCity());
		adapter.context.startActivity(intent);
	}
}
