package cn.zaldalio.lhoba.adapter;

import android.view.View;

import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.model.SettingsBean;
import cn.zaldalio.lhoba.net.RequestHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Sends a get-coupon request for one coupon row. The coupon's key is sent as the coupon id and its
 * label as the shop id.
 */
class CouponClickListener implements View.OnClickListener {
	final CouponAdapter owner;
	private final SettingsBean coupon;

	CouponClickListener(CouponAdapter paramCouponAdapter, SettingsBean paramSettingsBean) {
		this.owner = paramCouponAdapter;
		this.coupon = paramSettingsBean;
	}

	public void onClick(View paramView) {
		List localArrayList1 = new ArrayList();
		BasicNameValuePair localBasicNameValuePair1 = new BasicNameValuePair(
				"couponid", this.coupon.getKey());
		localArrayList1.add(localBasicNameValuePair1);
		// The request is sent only when requireLoginWithParams returns true. The couponid list is
		// handed to it, and nothing is sent from here when it returns false.
		if (App.requireLoginWithParams(this.owner.context, 0, localArrayList1)) {
			List localArrayList2 = new ArrayList();
			BasicNameValuePair localBasicNameValuePair2 = new BasicNameValuePair(
					"userid", App.session.getUserId());
			localArrayList2.add(localBasicNameValuePair2);
			BasicNameValuePair localBasicNameValuePair3 = new BasicNameValuePair(
					"couponid", this.coupon.getKey());
			localArrayList2.add(localBasicNameValuePair3);
			BasicNameValuePair localBasicNameValuePair4 = new BasicNameValuePair(
					"city", App.session.getCityId());
			localArrayList2.add(localBasicNameValuePair4);
			BasicNameValuePair localBasicNameValuePair5 = new BasicNameValuePair(
					"regcity", App.session.getRegCity());
			localArrayList2.add(localBasicNameValuePair5);
			BasicNameValuePair localBasicNameValuePair6 = new BasicNameValuePair(
					"shopid", this.coupon.getLabel());
			localArrayList2.add(localBasicNameValuePair6);
			// The reply is handled by CouponResponseHandler, which reaches the context through
			// this listener's owner.
			RequestHandler localRequestHandler = new RequestHandler(owner.context, App.SMethod.sGetCoupon, localArrayList2);
			localRequestHandler.setListener(new CouponResponseHandler(CouponClickListener.this));
			localRequestHandler.execute();
		}
	}
}
