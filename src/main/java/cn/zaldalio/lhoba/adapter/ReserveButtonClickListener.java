/*
 * Opens ReservationActivity for one shop, passing its seller id and city, but only when
 * App.requireLoginWithParams returns true for the adapter's context.
 */
package cn.zaldalio.lhoba.adapter;

import android.content.Intent;
import android.view.View;

import cn.zaldalio.lhoba.activity.ReservationActivity;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.model.OrderDetail;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 点击预约
 */
class ReserveButtonClickListener implements View.OnClickListener {

	final BusinessListAdapter adapter;
	private final OrderDetail shop;

	ReserveButtonClickListener(BusinessListAdapter owner, OrderDetail shop) {
		this.adapter = owner;
		this.shop = shop;
	}

	@Override
	public void onClick(View v) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The seller id is packed as a name-value pair for the login check; when that check
		// returns false, no screen is opened here.
		params.add(new BasicNameValuePair("shopid", shop.getSellerId()));

		if (App.requireLoginWithParams(adapter.context, 7, params)) {
			Intent intent = new Intent(adapter.context, ReservationActivity.class);
			intent.putExtra("shopid", shop.getSellerId());
			intent.putExtra("city", shop.getCity());
			adapter.context.startActivity(intent);
		}
	}
}
