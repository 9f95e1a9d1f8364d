/*
 * Acts both as the order dialog's confirm handler and as the listener for the request that handler
 * starts. A click gathers the extras, the session ids and the dialog fields into form pairs and
 * sends sDineAddition. The result then closes the dialog and the detail screen.
 */
package cn.zaldalio.lhoba.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.app.App.SMethod;
import cn.zaldalio.lhoba.net.RequestHandler;
import cn.zaldalio.lhoba.net.ResultListener;

/**
 * Places the order of the table's current dishes with the dialog's contact, table, people, memo
 * and, for a pre-order, date and time. On success result 2 closes the detail and the ordering
 * screen.
 */
class OrderConfirmListener implements View.OnClickListener, ResultListener {
	final OrderDetailActivity activity;
	private final EditText nameEdit;
	private final EditText seatEdit;
	private final Bundle extras;
	private final TextView peopleText;
	private final EditText memoEdit;
	private final TextView dateText;
	private final TextView timeText;
	private final Dialog dialog;

	OrderConfirmListener(OrderDetailActivity activity, EditText nameEdit, EditText seatEdit, Bundle extras,
			TextView peopleText, EditText memoEdit, TextView dateText, TextView timeText, Dialog dialog) {
		this.activity = activity;
		this.nameEdit = nameEdit;
		this.seatEdit = seatEdit;
		this.extras = extras;
		this.peopleText = peopleText;
		this.memoEdit = memoEdit;
		this.dateText = dateText;
		this.timeText = timeText;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Open types 8 and 9 count as a pre-order; any other type sends isprecarte "0".
		boolean preorder = activity.openType == 8 || activity.openType == 9;
		List params = new ArrayList();
		// city, shopid, carteid and addition come from the extras the detail screen was started
		// with.
		params.add(new BasicNameValuePair("city", extras.getString("city")));
		params.add(new BasicNameValuePair("shopid", extras.getString("shopid")));
		params.add(new BasicNameValuePair("carteid", extras.getString("carteid")));
		params.add(new BasicNameValuePair("addition", extras.getString("addition")));
		params.add(new BasicNameValuePair("userid", App.session.getUserId()));
		params.add(new BasicNameValuePair("regcity", App.session.getRegCity()));
		params.add(new BasicNameValuePair("name", nameEdit.getText().toString()));
		params.add(new BasicNameValuePair("seat", seatEdit.getText().toString()));
		params.add(new BasicNameValuePair("people", peopleText.getText().toString()));
		params.add(new BasicNameValuePair("notes", memoEdit.getText().toString()));
		params.add(new BasicNameValuePair("isprecarte", preorder ? "1" : "0"));
		// Date and time are sent with every order as the dialog shows them, even when isprecarte
		// is "0".
		params.add(new BasicNameValuePair("predate", dateText.getText().toString()));
		params.add(new BasicNameValuePair("pretime", timeText.getText().toString()));
		RequestHandler request = new RequestHandler(activity, SMethod.sDineAddition, params);
		// This object receives the answer, so onResult runs after the request reports back, not on
		// the click.
		request.setListener(this);
		request.execute();
	}

	@Override
	public void onResult(List result) {
		// The dialog is closed before the activity finishes.
		dialog.dismiss();
		activity.setResult(2);
		activity.finish();
	}
}
