/*
 * Handles the reply to loadPayInfo. It takes the "content" string of the first result object and
 * shows it in a PayInfoDialog titled 支付提示 on the adapter's activity.
 */
package cn.zaldalio.lhoba.adapter;

import cn.zaldalio.lhoba.net.ResultListener;
import cn.zaldalio.lhoba.view.PayInfoDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class PayInfoCallback implements ResultListener {
	final OrderHistoryAdapter adapter;

	PayInfoCallback(OrderHistoryAdapter orderHistoryAdapter) {
		this.adapter = orderHistoryAdapter;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onResult(List result) {
		String content = "";
		// A missing "content" key is caught, so content stays "" and the dialog still opens. An
		// empty result list throws at get(0).
		try {
			content = ((JSONObject) result.get(0)).getString("content");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PayInfoDialog dialog = new PayInfoDialog(
				adapter.activity, "支付提示", content);
		dialog.show();
	}
}
