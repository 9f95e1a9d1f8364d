/*
 * Backs the list of saved order records on the start-order screen. getView binds each RecordInfo
 * row's shop name, date and time, hides the divider under the last row, and attaches listeners for
 * shop info, ordering and deleting. Those listeners reach back to the screen through the
 * package-visible activity field. The order button calls requestOrderRoom for records that are not
 * pre-cartes; the reply goes to OrderRoomCallback, which opens OrderingActivity.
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
import cn.zaldalio.lhoba.model.RecordInfo;
import cn.zaldalio.lhoba.net.RequestHandler;
import cn.zaldalio.lhoba.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class OrderListAdapter extends BaseAdapter {
	private List items;
	/**
	 * Package-visible so the row listeners and callbacks can start activities from it and call
	 * refreshData on it.
	 */
	StartOrderActivity activity;
	private Map imageCache = new HashMap();

	public OrderListAdapter(StartOrderActivity activity, List items) {
		this.activity = activity;
		if (items == null) {
			this.items = new ArrayList();
		} else {
			this.items = items;
		}
	}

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

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Asks sGetOrderRoom for the record's room and seat, with orderid fixed at "0". The progress
	 * dialog is shown before the request and handed to OrderRoomCallback, which dismisses it when
	 * the reply arrives.
	 */
	void requestOrderRoom(final RecordInfo item) {
		ArrayList nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("orderid", "0"));
		nameValuePairs.add(new BasicNameValuePair("userid", App.session.getUserId()));
		nameValuePairs.add(new BasicNameValuePair("shopid", item.getShopId()));
		nameValuePairs.add(new BasicNameValuePair("carteid", item.getCarteId()));

		final Dialog load_dialog = AppUtils.showProgressDialog(
				activity,
				"请稍定",
				activity.getResources().getString(R.string.process_info)); // 开始通信
		RequestHandler req = new RequestHandler(activity,
				App.SMethod.sGetOrderRoom, nameValuePairs);
		req.setListener(new OrderRoomCallback(this, item, load_dialog));

		req.execute();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		final RecordInfo item = (RecordInfo) items.get(position);
		if (convertView == null) {

			view = View.inflate(activity, R.layout.item_order, null);
		} else {
			view = convertView;
		}

		TextView lblName = (TextView) view.findViewById(R.id.lblName);
		lblName.setText(item.getShopName());

		lblName.setOnClickListener(new ShopInfoClickListener(this, item));
		((TextView) view.findViewById(R.id.lblDate)).setText("点菜日期："
				+ item.getDate());
		((TextView) view.findViewById(R.id.lblTime)).setText("点菜时间："
				+ item.getTime());
		// Only the last row hides its divider. For three items, position 2 hides it and positions
		// 0 and 1 show it. Both branches set visibility because a recycled row may carry the other
		// state.
		if (items.size() - 1 == position) {
			((LinearLayout) view.findViewById(R.id.layLine))
					.setVisibility(View.GONE);
		} else {
			((LinearLayout) view.findViewById(R.id.layLine))
					.setVisibility(View.VISIBLE);
		}
		((TextView) view.findViewById(R.id.btnOrder))
				.setOnClickListener(new OrderButtonClickListener(this, item));

		((TextView) view.findViewById(R.id.btnDel))
				.setOnClickListener(new DeleteClickListener(this, item));

		return view;
	}
}
