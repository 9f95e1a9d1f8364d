/*
 * Shows a reservation's details in an OrderInfoDialog once the server replies. onResult takes the
 * first result object and passes it to showTip. showTip reads the room and picks the pre-meal date
 * and time when isprecarte is 1, otherwise the regular meal date and time. It then opens the
 * dialog with a code joined from the reservation's ids.
 */
package cn.zaldalio.lhoba.adapter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zaldalio.lhoba.model.ListingDetail;
import cn.zaldalio.lhoba.net.ResultListener;
import cn.zaldalio.lhoba.util.JsonUtils;
import cn.zaldalio.lhoba.view.OrderInfoDialog;

class ReservationTipCallback implements ResultListener
{
	final OrderHistoryAdapter owner;
	private final ListingDetail reservation;

	ReservationTipCallback(OrderHistoryAdapter owner, ListingDetail reservation) {
		this.owner = owner;
		this.reservation = reservation;
	}

	private void showTip(JSONObject rst) {
		try {
			String room = JsonUtils.optString(rst, "room", "");
			// The fallback 0 selects the regular meal fields below.
			int precarte = JsonUtils.optInteger(rst, "isprecarte", 0);
			String toDate = "";
			String toTime = "";
			if (precarte == 1) {
				toDate = JsonUtils.optString(rst, "premealdate", "");
				toTime = JsonUtils.optString(rst, "premealtime", "");
			} else {
				toDate = JsonUtils.optString(rst, "mealdate", "");
				toTime = JsonUtils.optString(rst, "mealtime", "");
			}
			// Joins shop id, carte id and order id with hyphens, for example "12", "3" and "456" give
			// "12-3-456".
			String shopCode = reservation.getShopId() + "-" + reservation.getCarteId() + "-" + reservation.getOrderId();
			// On a JSONException from any read the stack trace is printed and no dialog is shown.
			new OrderInfoDialog(owner.activity, "提示", shopCode, room, toDate, toTime).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResult(List results) {
		JSONObject rst = (JSONObject) results.get(0);
		showTip(rst);
	}
}
