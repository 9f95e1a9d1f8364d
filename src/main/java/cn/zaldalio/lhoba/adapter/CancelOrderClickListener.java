package cn.zaldalio.lhoba.adapter;

import android.content.DialogInterface;

import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.net.RequestHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Confirm button of the cancel dialog. It posts the cancellation with the stored order, shop, city
 * and status.
 */
class CancelOrderClickListener implements DialogInterface.OnClickListener {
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

	/**
	 * User id and registration city are read from the session at click time, not when the dialog
	 * was built.
	 */
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		List localArrayList = new ArrayList();
		BasicNameValuePair localBasicNameValuePair1 = new BasicNameValuePair(
				"userid", App.session.getUserId());
		localArrayList.add(localBasicNameValuePair1);
		BasicNameValuePair localBasicNameValuePair2 = new BasicNameValuePair(
				"regcity", App.session.getRegCity());
		localArrayList.add(localBasicNameValuePair2);
		BasicNameValuePair localBasicNameValuePair3 = new BasicNameValuePair(
				"orderid", this.orderId);
		localArrayList.add(localBasicNameValuePair3);
		BasicNameValuePair localBasicNameValuePair4 = new BasicNameValuePair(
				"shopid", this.shopId);
		localArrayList.add(localBasicNameValuePair4);
		BasicNameValuePair localBasicNameValuePair5 = new BasicNameValuePair(
				"city", this.city);
		localArrayList.add(localBasicNameValuePair5);
		BasicNameValuePair localBasicNameValuePair6 = new BasicNameValuePair(
				"status", this.status);
		localArrayList.add(localBasicNameValuePair6);
		RequestHandler localRequestHandler = new RequestHandler(adapter.context,
				App.SMethod.sCancelOrderCarte, localArrayList);
		// The dialog is handed on, so it closes only once the reply has been read.
		localRequestHandler.setListener(new CancelOrderResponseHandler(
				this, paramDialogInterface));
		localRequestHandler.execute();
	}
}
