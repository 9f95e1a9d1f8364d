/*
 * Shows the user's coupons on two pages of a ViewPager, linked to a radio group, with each page
 * holding a pull-to-refresh list that refreshes from either end. Each load builds a request from
 * the session city and user id plus that tab's offset and runs it through MyCouponListHandler. The
 * result goes to a callback object that holds this activity, the mode string and the handler.
 * Listener and task classes are given this activity and work through its package-private fields:
 * offsets, totals, currentTab and loading.
 */
package cn.zaldalio.lhoba.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.adapter.ViewPagerAdapter;
import cn.zaldalio.lhoba.adapter.VoucherAdapter;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.net.MyCouponListHandler;
import cn.zaldalio.lhoba.view.pulltorefresh.PullToRefreshBase.Mode;
import cn.zaldalio.lhoba.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Two tabs of coupons, type "1" and type "2". Each tab has its own list, adapter, page counter and
 * total, and is loaded by its own request.
 */
public class MyVoucherActivity extends Activity implements View.OnClickListener, 
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private View contentView;
	PullToRefreshListView voucherList1;
	PullToRefreshListView voucherList2;
	VoucherAdapter adapter1;
	VoucherAdapter adapter2;
	TextView countView;
	RadioGroup tabGroup;
	/**
	 * Passed to the handler's constructor; the "type" request parameter uses the literals "1" and
	 * "2" instead.
	 */
	private final String type1 = "1";
	private final String type2 = "2";

	/**
	 * Per-tab page counters that start at 1 and are sent as the "offset" parameter in decimal
	 * text.
	 */
	int offset1 = 1;
	int offset2 = 1;

	/**
	 * Starts true, so onScroll starts no load until another class sets it to false.
	 */
	boolean loading = true;
	/**
	 * 0 makes onScroll load into the first list; any other value loads into the second.
	 */
	int currentTab = 0;
	String total1 = "0";
	String total2 = "0";

	private void initViews() {
		// Content is set here before any findViewById call, because those lookups search the
		// activity's content view.
		contentView = View.inflate(this, R.layout.activity_my_voucher, null);
		setContentView(contentView);
		TextView titleText = (TextView) findViewById(R.id.textViewTitle);
		TextView backButton = (TextView) findViewById(R.id.textViewBack);
		titleText.setText("我的优惠券");
		backButton.setOnClickListener(this);
		
		countView = (TextView) findViewById(R.id.lblCount);
		initPager();
	}

	/**
	 * mode goes only to the callback; the request is keyed by city, user, offset1 and type "1".
	 */
	final void loadVouchers1(String mode) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("regcity", App.session.getCityId()));//城市编码
		params.add(new BasicNameValuePair("userid", App.session.getUserId()));//用户id
		params.add(new BasicNameValuePair("offset", Integer.toString(offset1)));//页码
		params.add(new BasicNameValuePair("type", "1"));
		MyCouponListHandler handler = new MyCouponListHandler(this, params,
				type1);
		handler.setListener(new MyVoucherFirstDataCallback(this, mode, handler));
		handler.execute();
	}

	private void initPager() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View page1 = inflater.inflate(R.layout.layout_voucher1, null);
		View page2 = inflater.inflate(R.layout.layout_voucher2, null);
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		List<View> pages = new ArrayList<View>();
		// List order gives the pager index: page1 is item 0 and page2 is item 1.
		pages.add(page1);
		pages.add(page2);

		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(pages);
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(0);
		pager.setOnPageChangeListener(new MyVoucherPageListener(this));
		
		tabGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		// The tab listener is given the pager, and page changes go to a separate listener.
		tabGroup.setOnCheckedChangeListener(new MyVoucherTabListener(this, pager));

		voucherList1 = (PullToRefreshListView) page1
				.findViewById(R.id.lstVoucher);
		// Mode.BOTH allows pulling from both the top and the bottom of the list.
		voucherList1.setMode(Mode.BOTH);
		adapter1 = new VoucherAdapter(this, null, 1);
		voucherList1.setAdapter(adapter1);
		voucherList1.setOnRefreshListener(new MyVoucherRefreshListener(this));

		voucherList2 = (PullToRefreshListView) page2
				.findViewById(R.id.lstVoucher);
		voucherList2.setMode(Mode.BOTH);
		adapter2 = new VoucherAdapter(this, null, 2);
		voucherList2.setAdapter(adapter2);
		// The second list has its own refresh listener class, separate from the first list's.
		voucherList2.setOnRefreshListener(new MyVoucherListRefreshListener(this));
	}

	/**
	 * Same request as loadVouchers1, but it uses offset2 and type "2" and delivers to the
	 * second-tab callback.
	 */
	final void loadVouchers2(String mode) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("regcity", App.session.getCityId()));
		params.add(new BasicNameValuePair("userid", App.session.getUserId()));
		params.add(new BasicNameValuePair("offset", Integer.toString(offset2)));
		params.add(new BasicNameValuePair("type", "2"));

		MyCouponListHandler handler = new MyCouponListHandler(this, params,
				type2);
		handler.setListener(new MyVoucherSecondDataCallback(this, mode, handler));
		handler.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textViewBack:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		// Both tabs are fetched at start with an empty mode, which adds to the lists without
		// clearing them.
		loadVouchers1("");
		loadVouchers2("");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		view.getId();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the list is within one row of its end, for example 20 items, first visible
		// 10, 9 visible gives 20 <= 20.
		if (totalItemCount <= firstVisibleItem + visibleItemCount + 1
				&& !loading) {
			// Set before the task starts so further scroll events do not start a second load.
			loading = true;
			if (currentTab == 0) {
				MyVoucherLoadTask t = new MyVoucherLoadTask(this);
				// The task receives the offset value current at this moment.
				t.execute(offset1);
			} else {
				MyVoucherSecondLoadTask t = new MyVoucherSecondLoadTask(this);
				t.execute(offset2);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
