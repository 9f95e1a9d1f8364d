/*
 * Backs the order-history list, each row a ListingDetail. getView fills the texts through
 * bindOrderItem, then picks the evaluation button, pay button and status icon from the order's
 * status string. It also attaches one OrderHistoryClickListener to the row's buttons, name and
 * icons. That listener opens activities or calls back into loadDishes, loadCarteDetail and
 * loadPayInfo. These build a RequestHandler or OrderDetailHandler request from the shop, city and
 * carte ids and give the reply to a callback object that holds this adapter. Callbacks such as
 * PayInfoCallback reach the screen through the package-visible activity field.
 */
package cn.zaldalio.lhoba.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.app.App.SMethod;
import cn.zaldalio.lhoba.model.ListingDetail;
import cn.zaldalio.lhoba.net.OrderDetailHandler;
import cn.zaldalio.lhoba.net.RequestHandler;
import cn.zaldalio.lhoba.view.ActionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Order history rows.
 */
@SuppressWarnings("unchecked")
public class OrderHistoryAdapter extends BaseAdapter {
	/**
	 * Starts activities for OrderHistoryClickListener and hosts PayInfoCallback's dialog. getView
	 * also checks whether it implements ActionCallback.
	 */
	Activity activity;
	/**
	 * Raw list of ListingDetail. getView casts each element, and getItems returns this same list,
	 * not a copy.
	 */
	private List items;
	@SuppressWarnings("rawtypes")
	private Map cache = new HashMap();

	/**
	 * A null list becomes a new empty ArrayList. Otherwise the caller's list is shared.
	 */
	public OrderHistoryAdapter(Activity activity, List items) {
		this.activity = activity;
		if (items == null) {
			this.items = new ArrayList();
		} else {
			this.items = items;
		}
	}

	/**
	 * Joins shop id, carte id and order id with hyphens, e.g. "S1", "C9" and "T3" give "S1-C9-T3".
	 */
	private String formatOrderNo(ListingDetail entry) {
		return entry.getShopId() + "-" + entry.getCarteId() + "-"
				+ entry.getOrderId();
	}

	/**
	 * Sends an sGetCarteAmount request with the entry's city, shop and carte ids and an empty
	 * addition. AmountCallback receives this adapter and the caller's Intent.
	 */
	void loadCarteAmount(final Intent intent, final ListingDetail entry) {

		RequestHandler handler = new RequestHandler(activity,
				SMethod.sGetCarteAmount);

		handler.addParam("city", entry.getCity()).addParam("shopid",
				entry.getShopId());
		handler.addParam("carteid", entry.getCarteId()).addParam("addition", "");

		handler.setListener(new AmountCallback(this, intent));
		handler.execute();
	}

	/**
	 * Each text gets a fixed label in front of its value: 日期 date, 时间 time, 座位 seat and 单号 order
	 * number.
	 */
	private void bindOrderItem(View convertView, ListingDetail business) {
		TextView tvBName = (TextView) convertView.findViewById(R.id.lblName);
		tvBName.setText(business.getShopName());

		TextView tvPhone = (TextView) convertView.findViewById(R.id.lblPhone);
		ImageView reservationIcon = (ImageView) convertView
				.findViewById(R.id.reservationIcon);
		// The reservation icon is hidden for a null, empty or "0" order id. The pre-carte icon shows
		// only when getIsPreCarte() is exactly 1.
		if (StringUtils.isEmpty(business.getOrderId())
				|| ("0").equals(business.getOrderId())) {
			reservationIcon.setVisibility(View.GONE);
		} else {
			reservationIcon.setVisibility(View.VISIBLE);
		}
		ImageView preCarteIcon = (ImageView) convertView
				.findViewById(R.id.preCarteIcon);
		if (business.getIsPreCarte() != 1) {
			preCarteIcon.setVisibility(View.GONE);
		} else {
			preCarteIcon.setVisibility(View.VISIBLE);
		}

		TextView tvDate = (TextView) convertView.findViewById(R.id.lblDate);
		tvDate.setText("日期：" + business.getDate());

		TextView tvTime = (TextView) convertView.findViewById(R.id.lblTime);
		tvTime.setText("时间：" + business.getTime());

		TextView tvRoom = (TextView) convertView.findViewById(R.id.lblRoom);
		tvRoom.setText("座位：" + business.getRoom());

		TextView tvOrderNo = (TextView) convertView
				.findViewById(R.id.lblOrderNo);
		tvOrderNo.setText("单号：" + formatOrderNo(business));
	}

	/**
	 * Sends a request only for status "9", so a status-icon click on any other order does nothing.
	 * It uses the session city rather than the order's city.
	 */
	final void loadPayInfo(final ListingDetail business) {
		if ("9".equals(business.getStatus())) {
			// 查看支付提示
			RequestHandler handler = new RequestHandler(activity,
					SMethod.sGetPayInfo);

			handler.addParam("shopid", business.getShopId())
					.addParam("city", App.session.getCityId())
					.addParam("carteid", business.getCarteId());
			handler.setListener(new PayInfoCallback(this));
			handler.execute();
		}
	}

	/**
	 * Sends the order's city, shop and carte ids plus the session user id as sGetAllDishesList
	 * parameters. OrderPaymentCallback receives the handler and the order.
	 */
	final void loadDishes(ListingDetail business) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("city", business.getCity()));
		params.add(new BasicNameValuePair("shopid", business.getShopId()));
		params.add(new BasicNameValuePair("carteid", business.getCarteId()));
		params.add(new BasicNameValuePair("userid", App.session.getUserId()));

		OrderDetailHandler handler = new OrderDetailHandler(activity,
				SMethod.sGetAllDishesList, params, business.getCity());

		handler.setListener(new OrderPaymentCallback(this, handler, business));
		handler.execute();
	}

	/**
	 * Uses the session city, like loadPayInfo. ReservationTipCallback receives this adapter and
	 * the clicked order.
	 */
	final void loadCarteDetail(ListingDetail business) {
		RequestHandler handler = new RequestHandler(activity,
				SMethod.sGetCarteDetail);
		handler.addParam("shopid", business.getShopId())
				.addParam("city", App.session.getCityId())
				.addParam("carteid", business.getCarteId());
		handler.setListener(new ReservationTipCallback(this, business));
		handler.execute();
	}

	public void clearItems() {
		items.clear();
	}

	/**
	 * The parameter hides the field, so this.items is needed to reach the adapter's list. The
	 * caller must call notifyDataSetChanged afterwards.
	 */
	public void addItems(List items) {
		this.items.addAll(items);
	}

	/**
	 * Returns the live backing list, so changes made by the caller reach the adapter.
	 */
	public List getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ListingDetail business = (ListingDetail) items.get(position);

		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_order_history,
					null);
		}

		// Only position 0 fires onActionPerformed, and only if the activity implements
		// ActionCallback. getView can run for position 0 many times, so the callback can fire more
		// than once.
		if (position == 0 && activity instanceof ActionCallback) {
			((ActionCallback) activity).onActionPerformed();
		}

		bindOrderItem(convertView, business);
		// One listener per call serves all seven clickable views, because it switches on the
		// clicked view's id.
		OrderHistoryClickListener clickListener = new OrderHistoryClickListener(
				this, business);
		Button btnFL = (Button) convertView.findViewById(R.id.btnDetail);
		btnFL.setOnClickListener(clickListener);

		Button btnPingjia = (Button) convertView
				.findViewById(R.id.btnEvaluation);
		btnPingjia.setOnClickListener(clickListener);

		Button btnPay = (Button) convertView.findViewById(R.id.btnPay);
		btnPay.setOnClickListener(clickListener);

		TextView tvBName = (TextView) convertView.findViewById(R.id.lblName);
		tvBName.setOnClickListener(clickListener);

		ImageView reservationIcon = (ImageView) convertView
				.findViewById(R.id.reservationIcon);
		reservationIcon.setOnClickListener(clickListener);

		ImageView preCarteIcon = (ImageView) convertView
				.findViewById(R.id.preCarteIcon);
		preCarteIcon.setOnClickListener(clickListener);

		final ImageView imgStatus = (ImageView) convertView
				.findViewById(R.id.imgStatus);
		imgStatus.setOnClickListener(clickListener);

		// A null or non-integer addition throws NumberFormatException, and the whole row fails to
		// bind.
		final int offSum = Integer.parseInt(business.getAddition());

		// Status 9 with iscomment "0" shows an enabled evaluation button, and with "1" a disabled
		// "already evaluated" one. Otherwise the button is INVISIBLE, so it still keeps its space
		// in the layout.
		if ("9".equals(business.getStatus()) && "0".equals(business.getIsComment())) {
			btnPingjia.setVisibility(View.VISIBLE);
			btnPingjia.setTextColor(activity.getResources().getColor(
					R.color.White));
			btnPingjia.setText("评价");
			btnPingjia.setEnabled(true);
		} else if ("9".equals(business.getStatus())
				&& "1".equals(business.getIsComment())) {
			btnPingjia.setVisibility(View.VISIBLE);
			btnPingjia.setTextColor(activity.getResources().getColor(
					R.color.bluelight));
			btnPingjia.setText("已评价");
			btnPingjia.setEnabled(false);
		} else {
			btnPingjia.setVisibility(View.INVISIBLE);
		}

		// The pay button shows only for status "1". GONE frees its space, while the hidden
		// evaluation button above is INVISIBLE and keeps its space.
		if ("1".equals(business.getStatus())) {
			btnPay.setVisibility(View.VISIBLE);
		} else {
			btnPay.setVisibility(View.GONE);
		}

		// Status 9 shows the payment method chosen by getPayMode(). Statuses 1, 0 and 2 show
		// status icons.
		if ("9".equals(business.getStatus())) {
			// If the pay mode is not "0" to "3", or the status is not 9, 1, 0 or 2, no image is
			// set and the view keeps whatever image it had.
			if ("0".equals(business.getPayMode())) { // 支付宝
				imgStatus.setImageResource(R.drawable.pay_mode_ali);
			} else if ("2".equals(business.getPayMode())) { // 银联
				imgStatus.setImageResource(R.drawable.pay_mode_unionpay);
			} else if ("3".equals(business.getPayMode())) { // 现金
				imgStatus.setImageResource(R.drawable.pay_mode_cash);
			} else if ("1".equals(business.getPayMode())) { // 微信
				imgStatus.setImageResource(R.drawable.pay_mode_weixin);
			}
		} else if ("1".equals(business.getStatus())) {
			imgStatus.setImageResource(R.drawable.pay_status_can);
		} else if ("0".equals(business.getStatus())) {
			imgStatus.setImageResource(R.drawable.pay_status_cannot);
		} else if ("2".equals(business.getStatus())) {
			imgStatus.setImageResource(R.drawable.pay_status_cancel);
		}

		return convertView;
	}
}
