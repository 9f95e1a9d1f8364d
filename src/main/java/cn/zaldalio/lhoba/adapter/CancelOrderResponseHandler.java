/*
 * Handles the cancel-order reply. It shows the first result object's "info" text, resets the host
 * screen's paging to offset 1, reloads the current orders and then dismisses the confirm dialog.
 * The adapter's context must implement ReservationListHost, or the casts fail. If "info" is
 * missing, only the JSON error message is shown and the dialog stays open.
 */
package cn.zaldalio.lhoba.adapter;

import android.content.DialogInterface;

import cn.zaldalio.lhoba.net.ResultListener;
import cn.zaldalio.lhoba.util.AppUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class CancelOrderResponseHandler implements ResultListener {
	final CancelOrderClickListener owner;
	private final DialogInterface dialog;

	CancelOrderResponseHandler(CancelOrderClickListener paramCancelOrderClickListener, DialogInterface paramDialogInterface) {
		this.owner=paramCancelOrderClickListener;
		this.dialog = paramDialogInterface;
	}

	public void onResult(List paramList) {
		try {
			JSONObject localJSONObject = (JSONObject) paramList.get(0);
			AppUtils.logMessage(owner.adapter.context,
					localJSONObject.getString("info"));
			((ReservationListHost) owner.adapter.context).setOffset(1);
			((ReservationListHost) owner.adapter.context)
					.loadCurrentOrders("1");
			dialog.dismiss();
		} catch (JSONException localJSONException) {
			AppUtils.logMessage(owner.adapter.context,
					localJSONException.getMessage());
		}
	}
}
