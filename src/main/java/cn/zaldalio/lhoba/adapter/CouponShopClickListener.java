package cn.zaldalio.lhoba.adapter;

import android.content.Intent;
import android.view.View;

import cn.zaldalio.lhoba.activity.BusinessInfoActivity;
import cn.zaldalio.lhoba.model.SettingsBean;

/**
 * Opens the shop detail screen for a coupon row. The coupon's label is passed as the "shopid"
 * extra.
 */
class CouponShopClickListener implements View.OnClickListener {
	final CouponAdapter owner;
	private final SettingsBean shop;

	CouponShopClickListener(CouponAdapter paramCouponAdapter, SettingsBean paramSettingsBean) {
		this.owner = paramCouponAdapter;
		this.shop = paramSettingsBean;
	}

	public void onClick(View paramView) {
		Intent localIntent = new Intent(this.owner.context, BusinessInfoActivity.class);
		localIntent.putExtra("shopid", this.shop.getLabel());
		this.owner.context.startActivity(localIntent);
	}
}
