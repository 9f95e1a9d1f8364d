/*
 * Claims a coupon only for a logged-in user. App.requireLoginWithParams receives the coupon id
 * first, and only when it returns true is the full get-coupon request sent, with
 * CouponResponseHandler handling the reply.
 */
package cn.zaldalio.lhoba.adapter;

import android.view.View;

import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.model.SettingsBean;
import cn.zaldalio.lhoba.net.RequestHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Sends a get-coupon request for one coupon row, with its coupon id and shop id.
 */
class CouponClickListener implements View.OnClickListener {
	final CouponAdapter owner;
	private final SettingsBean coupon;

	CouponClickListener(CouponAdapter paramCouponAdapter, SettingsBean paramSettingsBean) {
		this.owner = paramCouponAdapter;
		this.coupon = paramSettingsBean;
	}

	public void onClick(View view) {
		// This list goes only to the login check and carries the coupon id alone, apart from the
		// full request parameters built below.
		List loginParams = new ArrayList();
		loginParams.add(new BasicNameValuePair("couponid", this.coupon.getCouponId()));
		if (App.requireLoginWithParams(this.owner.context, 0, loginParams)) {
			List params = new ArrayList();
			params.add(new BasicNameValuePair("userid", App.session.getUserId()));
			params.add(new BasicNameValuePair("couponid", this.coupon.getCouponId()));
			// The city comes from the session's current city, not from the coupon.
			params.add(new BasicNameValuePair("city", App.session.getCityId()));
			params.add(new BasicNameValuePair("regcity", App.session.getRegCity()));
			params.add(new BasicNameValuePair("shopid", this.coupon.getShopId()));
			RequestHandler request = new RequestHandler(owner.context, App.SMethod.sGetCoupon, params);
			request.setListener(new CouponResponseHandler(CouponClickListener.this));
			request.execute();
		}
	}
}
