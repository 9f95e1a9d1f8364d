/*
 * Backs a list of shop rows, each an OrderDetail. getView inflates or reuses a row, fills its
 * names, prices, ratings, address, distance, sales and discount icons, starts a photo load, and
 * attaches click listener objects that each hold this adapter and the row's entry.
 * openBusinessInfo, openReservation and openOrdering start the matching activity with shop extras;
 * the last two do so only after App.requireLoginNoTarget returns true. The mode given at
 * construction decides whether a row shows the reservation button, the ordering button or neither.
 * The entry list is shared with the caller and changed through addItems and clearItems.
 */
package cn.zaldalio.lhoba.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.activity.BusinessInfoActivity;
import cn.zaldalio.lhoba.activity.OrderingActivity;
import cn.zaldalio.lhoba.activity.ReservationActivity;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.model.OrderDetail;
import cn.zaldalio.lhoba.util.ImageUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List adapter for shop rows. getSellerId() is the shop id.
 */
public class BusinessListAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, as the Context of every started Intent, and as the argument to
	 * App.requireLoginNoTarget.
	 */
	Context context;
	/**
	 * Raw list of OrderDetail. getView casts each element, so an element of any other type throws
	 * ClassCastException.
	 */
	private List items;
	@SuppressWarnings("rawtypes")
	private Map cache = new HashMap();
	private DisplayImageOptions imageOptions;
	/**
	 * 1 显示订座按钮，2 显示点餐按钮
	 */
	private int mode;

	/**
	 * A null list becomes a new empty ArrayList, so getCount and addItems still work. A non-null
	 * list is kept by reference, not copied.
	 */
	public BusinessListAdapter(Context context, List items, int mode) {
		this.context = context;
		if (items == null) {
			this.items = new ArrayList();
		} else {
			this.items = items;
		}
		this.mode = mode;
		this.imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(false).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Each icon shows only when its flag is exactly the string "1". Null or any other value hides
	 * it, and calling equals on the literal keeps a null flag from throwing.
	 */
	private void bindDiscountIcons(View view, OrderDetail entry) {
		ImageView elect = (ImageView) view.findViewById(R.id.dis_coupon_icon);
		ImageView orderMoney = (ImageView) view
				.findViewById(R.id.dis_order_money_icon);
		if ("1".equals(entry.getDispCoupon())) {
			elect.setVisibility(View.VISIBLE);
		} else {
			elect.setVisibility(View.GONE);
		}
		if ("1".equals(entry.getDispOrderMoney())) {
			orderMoney.setVisibility(View.VISIBLE);
		} else {
			orderMoney.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts BusinessInfoActivity with the entry's shop id and city. Unlike the reservation and
	 * ordering paths, it does no login check.
	 */
	private void openBusinessInfo(OrderDetail entry) {
		Intent intent = new Intent(context, BusinessInfoActivity.class);
		intent.putExtra("shopid", entry.getSellerId());
		intent.putExtra("city", entry.getCity());
		context.startActivity(intent);
	}

	/**
	 * Takes plain strings rather than an entry, and starts ReservationActivity only when
	 * App.requireLoginNoTarget returns true.
	 */
	void openReservation(String shopId, String city) {
		if (App.requireLoginNoTarget(context)) {
			Intent intent = new Intent(context, ReservationActivity.class);
			intent.putExtra("shopid", shopId);
			intent.putExtra("city", city);
			context.startActivity(intent);
		}
	}

	/**
	 * A null sales value throws NullPointerException at the length check.
	 */
	private void bindSales(View view, OrderDetail entry) {
		TextView sales = (TextView) view.findViewById(R.id.sales);

		String salesS = "成交 ";
		// Values of up to 4 characters are shown as is. Longer values must parse as a float or
		// NumberFormatException is thrown. They are shown in 万 (ten thousands), their last 4
		// characters dropped, e.g. "123456" shows "成交 12万".
		if (entry.getSales().length() <= 4) {
			salesS += entry.getSales();
		} else {
			Float sa = Float.valueOf(entry.getSales());
			salesS += entry.getSales().substring(0,
					entry.getSales().length() - 4) + "万";
		}
		sales.setText(salesS);
	}

	/**
	 * The city extra comes from App.session rather than from the entry. Seat "", people "1" and
	 * from 8 are fixed for every row.
	 */
	final void openOrdering(OrderDetail entry) {
		if (App.requireLoginNoTarget(context)) {
			Intent intent = new Intent(context, OrderingActivity.class);
			intent.putExtra("shopid", entry.getSellerId());
			intent.putExtra("shopname", entry.getName());
			intent.putExtra("city", App.session.getCityId());
			intent.putExtra("seat", "");
			intent.putExtra("people", "1");
			intent.putExtra("from", 8);
			context.startActivity(intent);
		}
	}

	/**
	 * Treats the distance as kilometres. A value above 1 keeps its raw text plus "km", e.g. "2.5"
	 * shows "2.5km". A value of 1 or less is multiplied by 1000 and truncated to whole metres,
	 * e.g. "0.3456" gives 345.6 and shows "345m", and "1" shows "1000m". Non-numeric text throws
	 * NumberFormatException.
	 */
	private void bindDistance(View view, OrderDetail entry) {
		TextView distance = (TextView) view.findViewById(R.id.distance);
		if (TextUtils.isEmpty(entry.getDistance())) {
			distance.setVisibility(View.GONE);
		} else {
			distance.setVisibility(View.VISIBLE);
			Float dis = Float.valueOf(entry.getDistance());
			if (dis > 1f) {
				distance.setText(entry.getDistance() + "km");
			} else {
				Float dis1 = dis * 1000;
				distance.setText("" + dis1.intValue() + "m");
			}
		}
	}

	/**
	 * Keeps the first 15 characters of "cuisine town" and adds "...", so a 20-character text shows
	 * 15 characters plus the dots. A null part appears as the text "null".
	 */
	private void bindAddress(View view, OrderDetail entry) {
		TextView address = (TextView) view.findViewById(R.id.address);
		String detail = entry.getCuisine() + " " + entry.getTown();
		if (detail.length() > 15) {
			detail = detail.substring(0, 15) + "...";
		}
		address.setText(detail);
	}

	public void clearItems() {
		items.clear();
	}

	@SuppressWarnings("unchecked")
	public void addItems(List newBusinesses) {
		items.addAll(newBusinesses);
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
		// The position serves as the id, so ids change after clearItems or any reordering.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OrderDetail business = (OrderDetail) items.get(position);
		// A recycled row keeps its previous texts, visibility and listeners, so everything below
		// is set again on each call, not only after inflation.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_businesses, null);
		}

		View continer = convertView.findViewById(R.id.continer);
		// A new listener is made on each call, so it holds this position's entry rather than the
		// entry the recycled view last showed.
		continer.setOnClickListener(new StartOrderingClickListener(this,
				business));

		final TextView tvBName = (TextView) convertView
				.findViewById(R.id.lblName);
		tvBName.setText(business.getName());

		TextView tvBAddress = (TextView) convertView
				.findViewById(R.id.lblAddress);
		// Puts the full text in lblAddress. bindAddress later fills a different view,
		// R.id.address, with the 15-character cut.
		String address = business.getCuisine() + " "
				+ business.getTown();
		tvBAddress.setText(address);

		TextView tvAver = (TextView) convertView.findViewById(R.id.lblFee);
		tvAver.setText("人均" + business.getSpent() + "元");

		TextView tvScore = (TextView) convertView.findViewById(R.id.lblScore);
		tvScore.setText(business.getPoint() + "分");

		RatingBar rbGood = (RatingBar) convertView
				.findViewById(R.id.ratingBarGood);
		float rate = ImageUtils.parseScale(business.getPoint());
		rbGood.setRating(rate);

		// The second name, price and rating views are filled from the same fields as the first
		// set.
		TextView tvBName1 = (TextView) convertView.findViewById(R.id.lblName1);
		tvBName1.setText(business.getName());

		TextView tvPrice1 = (TextView) convertView.findViewById(R.id.lblFee1);
		tvPrice1.setText("￥" + business.getSpent() + "元/人");

		RatingBar rb1 = (RatingBar) convertView.findViewById(R.id.ratingBarGood1);
		float rate1 = ImageUtils.parseScale(business.getPoint());
		rb1.setRating(rate1);

		bindAddress(convertView, business);
		bindDistance(convertView, business);
		bindSales(convertView, business);
		bindDiscountIcons(convertView, business);

		Button reserBtn = (Button) convertView.findViewById(R.id.reservation);
		Button orderBtn = (Button) convertView.findViewById(R.id.order);
		// Both buttons are hidden first, so at most the one chosen by mode is visible.
		reserBtn.setVisibility(View.GONE);
		orderBtn.setVisibility(View.GONE);
		if (mode == 1) {
			reserBtn.setVisibility(View.VISIBLE);
			reserBtn.setOnClickListener(new OpenReservationClickListener(this, business));
		} else if (mode == 2) {
			orderBtn.setVisibility(View.VISIBLE);
			orderBtn.setOnClickListener(new StartOrderingClickListener(this, business));
		}

		ImageView imgLogo1 = (ImageView) convertView
				.findViewById(R.id.imgLogo1);
		// The default picture is set before any load, so a recycled row does not keep the previous
		// shop's photo. The view's tag is set to this entry's photo URL. An empty URL starts no
		// load.
		imgLogo1.setImageResource(R.drawable.mrpic);
		imgLogo1.setTag(business.getPhoto());
		if (!TextUtils.isEmpty(business.getPhoto())) {
			imgLogo1.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(business.getPhoto(), imgLogo1);
		}

		tvBName.setOnClickListener(new BusinessInfoClickListener(this, business));

		Button btnReservation = (Button) convertView
				.findViewById(R.id.btnYuyue);
		// The btnYuyue button gets a separate listener object, built from this adapter and the
		// entry.
		btnReservation.setOnClickListener(new ReserveButtonClickListener(this, business));
		return convertView;
	}
}
