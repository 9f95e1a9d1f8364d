/*
 * Backs the list of existing reservations on the start-order screen, one ListingDetail per
 * item_order_reservation row. getView shows the shop name, reservation date and arrival time,
 * hides the divider under the last row, and attaches listeners to the shop name and the order
 * button. The order button leads to requestRoom, whose reply goes to ReservationRoomCallback to
 * open OrderingActivity.
 */
package cn.zaldalio.lhoba.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.activity.StartOrderActivity;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.model.ListingDetail;
import cn.zaldalio.lhoba.net.RequestHandler;
import cn.zaldalio.lhoba.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class ReservationAdapter extends BaseAdapter {
	private List items;
	/**
	 * Package-visible so the row listeners and ReservationRoomCallback can start activities from
	 * it.
	 */
	StartOrderActivity activity;
	private Map imageCache = new HashMap();

	public ReservationAdapter(StartOrderActivity activity, List items) {
		this.activity = activity;
		// A null list becomes a new empty list. Any other list is used as given and stays shared
		// with the caller.
		if (items == null) {
			this.items = new ArrayList();
		} else {
			this.items = items;
		}
	}

	/**
	 * Neither this nor addItems notifies the view, so the caller has to call notifyDataSetChanged
	 * for the list to redraw.
	 */
	public void clearItems() {
		if (items != null)
			items.clear();
	}

	public void addItems(List items) {
		this.items.addAll(items);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift when rows change.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Fetches room and seat for an existing reservation. The reservation's order id goes as orderid
	 * and carteid is sent empty.
	 */
	void requestRoom(final ListingDetail item) {
		ArrayList nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("orderid", item.getOrderId()));
		nameValuePairs.add(new BasicNameValuePair("userid", App.session.getUserId()));
		nameValuePairs.add(new BasicNameValuePair("shopid", item.getShopId()));
		nameValuePairs.add(new BasicNameValuePair("carteid", ""));

		// The dialog is handed to ReservationRoomCallback, which dismisses it after the reply
		// arrives.
		final Dialog load_dialog = AppUtils.showProgressDialog(
				activity,
				"请稍定",
				activity.getResources().getString(R.string.process_info)); // 开始通信
		RequestHandler req = new RequestHandler(activity,
				App.SMethod.sGetOrderRoom, nameValuePairs);
		req.setListener(new ReservationRoomCallback(this, item, load_dialog));

		req.execute();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		final ListingDetail item = (ListingDetail) items.get(position);
		if (convertView == null) {

			view = View.inflate(activity, R.layout.item_order_reservation, null);
		} else {
			view = convertView;
		}

		TextView lblName = (TextView) view.findViewById(R.id.lblName);
		lblName.setText(item.getShopName());

		lblName.setOnClickListener(new ReservationShopClickListener(this, item));
		((TextView) view.findViewById(R.id.lblDate)).setText("预约日期："
				+ item.getDate());
		((TextView) view.findViewById(R.id.lblTime)).setText("到店时间："
				+ item.getTime());
		// Only the last row hides its divider. Visibility is set both ways because recycled rows
		// may carry the other state.
		if (items.size() - 1 == position) {
			((LinearLayout) view.findViewById(R.id.layLine))
					.setVisibility(View.GONE);
		} else {
			((LinearLayout) view.findViewById(R.id.layLine))
					.setVisibility(View.VISIBLE);
		}
		((TextView) view.findViewById(R.id.btnOrder))
				.setOnClickListener(new ReservationOrderListener(this, item));

		return view;
	}
}
