/*
 * Confirm action of the cancel-reservation dialog. It posts a cancel-order request built from the
 * session's user and registration city plus the order fields captured at construction. The reply
 * goes to CancelOrderResponseHandler together with the dialog, so the dialog stays open until that
 * reply arrives. ReservationListAdapter.showCancelConfirm creates one per dialog.
 */
package cn.zaldalio.lhoba.adapter;

import android.content.DialogInterface;

import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.net.RequestHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class CancelOrderClickListener implements DialogInterface.OnClickListener {
	/**
	 * Package-visible so the reply handler can reach the adapter's context through this listener.
	 */
	final ReservationListAdapter adapter;

	private final String orderId;
	private final String shopId;
	private final String city;
	private final String status;

	CancelOrderClickListener(ReservationListAdapter adapter, String paramOrderId, String paramShopId,
			String paramCity, String paramStatus) {
		this.adapter = adapter;
		this.orderId = paramOrderId;
		this.shopId = paramShopId;
		this.city = paramCity;
		this.status = paramStatus;
	}

	public void onClick(DialogInterface dialog, int which) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("userid", App.session.getUserId()));
		params.add(new BasicNameValuePair("regcity", App.session.getRegCity()));
		params.add(new BasicNameValuePair("orderid", this.orderId));
		params.add(new BasicNameValuePair("shopid", this.shopId));
		params.add(new BasicNameValuePair("city", this.city));
		params.add(new BasicNameValuePair("status", this.status));
		RequestHandler request = new RequestHandler(adapter.context,
				App.SMethod.sCancelOrderCarte, params);
		request.setListener(new CancelOrderResponseHandler(
				this, dialog));
		request.execute();
	}
}
