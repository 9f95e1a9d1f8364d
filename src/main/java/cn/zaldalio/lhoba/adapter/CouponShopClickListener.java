package cn.zaldalio.lhoba.adapter;

import android.content.Intent;
import android.view.View;

import cn.zaldalio.lhoba.activity.BusinessInfoActivity;
import cn.zaldalio.lhoba.model.SettingsBean;

/**
 * Opens the shop detail screen for a coupon row. The coupon's shop id is passed as the "shopid"
 * extra.
 */
class CouponShopClickListener implements View.OnClickListener {
	final CouponAdapter owner;
	private final SettingsBean coupon;

	CouponShopClickListener(CouponAdapter adapter, SettingsBean coupon) {
		this.owner = adapter;
		this.coupon = coupon;
	}

	public void onClick(View view) {
		Intent intent = new Intent(this.owner.context, BusinessInfoActivity.class);
		intent.putExtra("shopid", this.coupon.getShopId());
		this.owner.context.startActivity(intent);
	}
}
