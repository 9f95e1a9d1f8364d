/*
 * Two-tab screen: a ViewPager with an order page at index 0 and a reservation page at index 1,
 * kept in step with a RadioGroup in both directions. Each page holds a PullToRefreshListView in
 * BOTH mode whose adapter starts empty, and onCreate fires both loads. loadCurrentOrders sends
 * orderOffset through OrderListTask with a ReservationListCallback, and loadReservationHistory
 * sends reservationOffset through OrderListHandler with an OrderListCallback, each passing the tab
 * tag along. onActivityResult resets offsets and reloads based on the request and result codes, or
 * marks one loaded entry with status "2".
 */
package cn.zaldalio.lhoba.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import cn.zaldalio.lhoba.GuideListActivity;
import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.adapter.OrderHistoryAdapter;
import cn.zaldalio.lhoba.adapter.ReservationListAdapter;
import cn.zaldalio.lhoba.adapter.ReservationListHost;
import cn.zaldalio.lhoba.adapter.ViewPagerAdapter;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.model.ListingDetail;
import cn.zaldalio.lhoba.net.OrderListHandler;
import cn.zaldalio.lhoba.net.OrderListTask;
import cn.zaldalio.lhoba.util.MessageUtils;
import cn.zaldalio.lhoba.view.ActionCallback;
import cn.zaldalio.lhoba.view.pulltorefresh.PullToRefreshBase.Mode;
import cn.zaldalio.lhoba.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class CurrentOrderListActivity extends Activity implements
		OnPageChangeListener, OnClickListener, OnCheckedChangeListener,
		ActionCallback, ReservationListHost {

	private ViewPager viewPager;

	private RadioGroup radioGroup;

	private View orderPage;
	LinearLayout orderEmptyLayout;
	PullToRefreshListView orderListView;
	OrderHistoryAdapter orderAdapter;
	private View reservationPage;

	LinearLayout reservationEmptyLayout;
	PullToRefreshListView reservationListView;
	ReservationListAdapter reservationAdapter;
	/**
	 * Tags handed through to the list callbacks; every call in this class passes typeFirst.
	 */
	private final String typeFirst = "1";
	private final String typeSecond = "2";

	/**
	 * Paging offsets sent to the server; they start at 1 and are reset to 1 before a reload.
	 */
	int reservationOffset = 1;
	int orderOffset = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_current_order_list);
		// Pages and adapters are built before the loads start, so the callbacks have lists to
		// fill.
		initTitleAndTabs();
		loadReservationHistory(typeFirst);
		loadCurrentOrders(typeFirst);
	}

	private void initTitleAndTabs() {
		((TextView) findViewById(R.id.textViewTitle)).setText("当前订单");
		findViewById(R.id.textViewBack).setOnClickListener(this);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		radioGroup.setOnCheckedChangeListener(this);
		viewPager.setOnPageChangeListener(this);

		initPages();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.textViewBack:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		switch (arg0.getCheckedRadioButtonId()) {
		case R.id.radioOrder:
			viewPager.setCurrentItem(0);
			break;
		case R.id.radioReservation:
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		MessageUtils.logInfo("viewPager " + arg0);
		RadioButton button = null;
		switch (arg0) {
		case 0:
			button = (RadioButton) findViewById(R.id.radioOrder);
			break;
		case 1:
			button = (RadioButton) findViewById(R.id.radioReservation);
			break;
		default:
			break;
		}
		button.performClick();
	}

	private void initOrderList(LayoutInflater lfi) {
		orderListView = (PullToRefreshListView) orderPage
				.findViewById(R.id.lstOrder);
		// BOTH allows pull-down and pull-up gestures on the list.
		orderListView.setMode(Mode.BOTH);
		orderAdapter = new OrderHistoryAdapter(this, new ArrayList());
		orderListView.setAdapter(orderAdapter);
		bindOrderRefresh();
	}

	private void initReservationList(LayoutInflater lfi) {
		reservationListView = (PullToRefreshListView) reservationPage
				.findViewById(R.id.lstReservation);
		reservationListView.setMode(Mode.BOTH);
		reservationAdapter = new ReservationListAdapter(this, new ArrayList());
		reservationListView.setAdapter(reservationAdapter);
		bindReservationRefresh();
	}

	public void setOffset(int offset) {
		// the reservations tab pages by orderOffset
		orderOffset = offset;
	}

	/**
	 * Sends regcity, userid, the current orderOffset and the session city id.
	 */
	public void loadCurrentOrders(String tabTag) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("regcity", App.session.getRegCity()));
		params.add(new BasicNameValuePair("userid", App.session.getUserId()));
		params.add(new BasicNameValuePair("offset", Integer.toString(orderOffset)));
		params.add(new BasicNameValuePair("city", App.session.getCityId()));

		OrderListTask task = new OrderListTask(this,
				App.SMethod.sCurrentOrderCarte, params);
		task.setListener(new ReservationListCallback(this, tabTag));
		task.execute();
	}

	/**
	 * Sends regcity, userid, reservationOffset and hiskbn "0".
	 */
	void loadReservationHistory(String tabTag) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("regcity", App.session.getRegCity()));
		params.add(new BasicNameValuePair("userid", App.session.getUserId()));
		params.add(new BasicNameValuePair("offset", Integer.toString(reservationOffset)));
		params.add(new BasicNameValuePair("hiskbn", "0"));

		OrderListHandler handler = new OrderListHandler(this,
				App.SMethod.sHistoryCarte, params);
		handler.setListener(new OrderListCallback(this, tabTag));
		handler.execute();
	}

	private void initPages() {
		LayoutInflater lfi = getLayoutInflater();
		reservationPage = lfi
				.inflate(R.layout.layout_reservation_list, null);
		orderPage = lfi.inflate(R.layout.layout_order_list, null);
		reservationEmptyLayout = (LinearLayout) reservationPage
				.findViewById(R.id.layNone);
		orderEmptyLayout = (LinearLayout) orderPage.findViewById(R.id.layNone);

		initOrderList(lfi);
		initReservationList(lfi);

		List items = new ArrayList();
		// Order page first, reservation page second; the indexes used in onCheckedChanged and
		// onPageSelected depend on this order.
		items.add(orderPage);
		items.add(reservationPage);

		viewPager.setAdapter(new ViewPagerAdapter(items));
	}

	/**
	 * Sets status "2" on every loaded order whose carte id matches, then notifies the adapter so
	 * the rows redraw without a reload.
	 */
	private void markCarteCompleted(String carteId) {

		for (ListingDetail detail : (List<ListingDetail>) orderAdapter.getItems()) {
			if (carteId.equals(detail.getCarteId())) {
				detail.setStatus("2");
			}
		}

		orderAdapter.notifyDataSetChanged();
	}

	private void bindOrderRefresh() {

		orderListView
				.setOnRefreshListener(new OrderRefreshListener(this));
	}

	private void bindReservationRefresh() {

		reservationListView
				.setOnRefreshListener(new ReservationRefreshListener(this));
	}

	@Override
	public void onActionPerformed() {
		SharedPreferences pref = getSharedPreferences("shoudShowGuide",
				Activity.MODE_PRIVATE);
		boolean shoudShow = pref
				.getBoolean("shoudOrderHistoryListGuide", true);
		if (shoudShow) {
			Editor editor = pref.edit();
			editor.putBoolean("shoudOrderHistoryListGuide", false);
			editor.commit();
			startActivity(new Intent(this, GuideListActivity.class));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (resultCode) {
		case 0:
			// 预约一览
			if (data != null) {
				reservationOffset = 1;
				loadReservationHistory(typeFirst);
			}
			break;
		case 1:
			// 预约一览
			if (resultCode == 1) {
				reservationOffset = 1;
				loadReservationHistory(typeFirst);
			}
			break;
		}

		switch (requestCode) {
		case 7:
			switch (resultCode) {
			case 1:
				loadCurrentOrders(typeFirst);
				break;
			case 2:
				// Opens the order history and closes this screen.
				startActivity(new Intent(this, OrderHistoryActivity.class));
				finish();
				break;
			}
			break;
		}

		switch (resultCode) {
		case 0:
			if (data != null) {
				orderOffset = 1;
				loadCurrentOrders(typeFirst);
			}
			break;
		case 11:
			// Result code 11 requires data with extras holding "carteid"; only that entry is
			// updated locally.
			Bundle bundle = data.getExtras();
			String carteid = bundle.getString("carteid");
			markCarteCompleted(carteid);
			break;
		}
	}

}
