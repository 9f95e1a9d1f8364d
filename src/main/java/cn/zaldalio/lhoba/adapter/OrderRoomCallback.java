/*
 * Handles the room reply for a saved order and opens OrderingActivity with request code 4 and
 * "from" set to 4. The intent carries the record's shop id, city, shop name, carte id and addition
 * along with the returned values. On a JSON error the event is logged and no activity starts. The
 * progress dialog is dismissed in both cases.
 */
package cn.zaldalio.lhoba.adapter;

import android.app.Dialog;
import android.content.Intent;

import cn.zaldalio.lhoba.activity.OrderingActivity;
import cn.zaldalio.lhoba.model.RecordInfo;
import cn.zaldalio.lhoba.net.ResultListener;
import cn.zaldalio.lhoba.util.MessageUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class OrderRoomCallback implements ResultListener
{
	final OrderListAdapter adapter;
	private final RecordInfo item;
	private final Dialog dialog;

	OrderRoomCallback(OrderListAdapter adapter, RecordInfo item, Dialog dialog) {
		this.adapter = adapter;
		this.item = item;
		this.dialog = dialog;
	}

	// 调用回调函数
	public void onResult(List results) {
		// results must contain at least one JSONObject. An empty list throws here, before the
		// dialog is dismissed.
		JSONObject data = (JSONObject) results.get(0);

		Intent intent = new Intent(adapter.activity, OrderingActivity.class);

		try {
			// the server's "room" goes out as the seat extra, its "seat" as people
			String seat = data.getString("room");
			String people = data.getString("seat");

			intent.putExtra("shopid", item.getShopId());
			intent.putExtra("city", item.getCity());
			intent.putExtra("shopname", item.getShopName());
			intent.putExtra("carteid", item.getCarteId());
			intent.putExtra("addition", item.getAddition());
			intent.putExtra("from", 4);
			intent.putExtra("seat", seat);
			intent.putExtra("people", people);
			adapter.activity.startActivityForResult(intent, 4);
		} catch (JSONException e) {
			MessageUtils.logEvent("jsonException", e.getMessage());
		}
		dialog.dismiss();
	}
}
