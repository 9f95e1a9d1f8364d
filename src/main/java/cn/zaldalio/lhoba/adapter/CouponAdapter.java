/*
 * Backs a list of coupons shown with the item_promotion layout, one SettingsBean per row. Rows
 * come either ready-made through addItems or from addAll, which parses the task's "lists" JSON
 * array and then notifies the view. getView reuses a recycled row when one is given. It binds the
 * shop name, notes and end date to that row and attaches click listeners for the coupon button and
 * the shop name.
 */
package cn.zaldalio.lhoba.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.model.SettingsBean;
import cn.zaldalio.lhoba.model.Task;
import cn.zaldalio.lhoba.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponAdapter extends BaseAdapter {
	Context context;
	private List items;
	private Map imageCache = new HashMap();

	/**
	 * A null list becomes a new empty list. Any other list is kept as given, so clearItems and
	 * addItems change the caller's list too.
	 */
	public CouponAdapter(Context context, List items) {
		this.context = context;
		if (items == null) {
			this.items = new ArrayList();
		} else {
			this.items = items;
		}
	}

	/**
	 * Sets every field and both listeners on each call, so a recycled row never keeps the previous
	 * coupon's text or listeners.
	 */
	private void bindView(View view, SettingsBean item) {
		((TextView) view.findViewById(R.id.lblName)).setText(item.getShopName());
		((TextView) view.findViewById(R.id.lblContent)).setText(item.getNotes());
		((TextView) view.findViewById(R.id.lblValid)).setText("有效期至：" + item.getEndDate());
		((Button) view.findViewById(R.id.btnCoupon)).setOnClickListener(new CouponClickListener(this,item));

		((TextView) view.findViewById(R.id.lblName)).setOnClickListener(new CouponShopClickListener(this,item));
	}

	/**
	 * Neither this nor addItems calls notifyDataSetChanged, so the caller has to do that for the
	 * list to redraw.
	 */
	public void clearItems() {
		items.clear();
	}

	public void addItems(List items) {
		this.items.addAll(items);
	}

	/**
	 * 加入优惠应答 "lists" 中的各行（键的对应同 CouponListHandler）并刷新
	 */
	public void addAll(Task task) {
		// A missing key stops parsing at that row. Rows already added stay, the error message is
		// logged, and notifyDataSetChanged below still runs.
		try {
			JSONArray array = new JSONArray(task.getString("lists"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				SettingsBean item = new SettingsBean();
				item.setCouponId(obj.getString("couponid"));
				item.setShopName(obj.getString("shopname"));
				item.setEndDate(obj.getString("enddate"));
				item.setNotes(obj.getString("notes"));
				item.setShopId(obj.getString("shopid"));
				items.add(item);
			}
		} catch (JSONException e) {
			AppUtils.logMessage(context, e.getMessage());
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift when rows are added or cleared.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		SettingsBean item = (SettingsBean) items.get(position);
		if (convertView == null) {
			view = View.inflate(context, R.layout.item_promotion, null);
		} else {
			view = convertView;
		}
		bindView(view, item);

		return view;
	}
}
