/*
 * Turns a loaded order detail into a payment intent. If the handler's total is set, onResult fills
 * a PaymentActivity intent with the shop and order fields from shopInfo, the session's registered
 * city, the dish summary and the calculation mode. It then passes the intent and shopInfo to the
 * owner's loadCarteAmount.
 */
package cn.zaldalio.lhoba.adapter;

import android.content.Intent;

import cn.zaldalio.lhoba.activity.PaymentActivity;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.model.ListingDetail;
import cn.zaldalio.lhoba.net.OrderDetailHandler;
import cn.zaldalio.lhoba.net.ResultListener;

import java.util.List;

class OrderPaymentCallback implements ResultListener
{
	final OrderHistoryAdapter owner;
	private final OrderDetailHandler order;
	private final ListingDetail shopInfo;

	OrderPaymentCallback(OrderHistoryAdapter owner,  OrderDetailHandler order, ListingDetail shopInfo) {
		this.owner = owner;
		this.order = order;
		this.shopInfo = shopInfo;
	}

	@Override
	public void onResult(List results) {
		// The results list itself is not read. Everything comes from the handler's fields, and a
		// null total means nothing happens.
		if (order.total != null) {
			String dishNames = order.dishSummary;
			Intent intent = new Intent(owner.activity, PaymentActivity.class);
			intent.putExtra("shopcity", shopInfo.getCity());
			intent.putExtra("shopid", shopInfo.getShopId());
			intent.putExtra("regcity", App.session.getRegCity());
			intent.putExtra("shopname", shopInfo.getShopName());
			intent.putExtra("orderid", shopInfo.getOrderId());
			intent.putExtra("carteid", shopInfo.getCarteId());
			intent.putExtra("dishNames", dishNames);
			intent.putExtra("room", shopInfo.getRoom());
			intent.putExtra("people", shopInfo.getPeople());
			intent.putExtra("calmode", order.calMode);
			owner.loadCarteAmount(intent, shopInfo);
		}
	}
}
