/*
 * Handles the room reply for a reservation and opens OrderingActivity with request code 4. Unlike
 * the saved-order path, it sends the order id, an empty carte id and addition, and "from" set to
 * 5. The server's "room" goes out as seat and its "seat" as people. On a JSON error the stack
 * trace is printed and nothing opens; the dialog is dismissed either way.
 */
package cn.zaldalio.lhoba.adapter;

import android.app.Dialog;
import android.content.Intent;

import cn.zaldalio.lhoba.activity.OrderingActivity;
import cn.zaldalio.lhoba.model.ListingDetail;
import cn.zaldalio.lhoba.net.ResultListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ReservationRoomCallback implements ResultListener
{
	final ReservationAdapter adapter;
	private final ListingDetail item;
	private final Dialog dialog;

	ReservationRoomCallback(ReservationAdapter adapter, ListingDetail item, Dialog dialog) {
		this.adapter = adapter;
		this.item = item;
		this.dialog = dialog;
	}

	// 调用回调函数
	public void onResult(List results) {
		JSONObject data = (JSONObject) results.get(0);

		try {
			String seat = data.getString("room");
			String people = data.getString("seat");

			Intent intent = new Intent(adapter.activity, OrderingActivity.class);
			intent.putExtra("shopid", item.getShopId());
			intent.putExtra("city", item.getCity());
			intent.putExtra("shopname", item.getShopName());
			intent.putExtra("orderid", item.getOrderId());
			intent.putExtra("carteid", "");
			intent.putExtra("addition", "");
			intent.putExtra("from", 5);
			intent.putExtra("seat", seat);
			intent.putExtra("people", people);
			adapter.activity.startActivityForResult(intent, 4);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		dialog.dismiss();
	}
}
