/*
 * Lists the user's current reservations using the same paged pull-to-refresh pattern as the
 * history screen, but against the current-order method and with an empty-state layout. onCreate
 * sets rootView, builds the list, then loads the first page. Further loads come from the refresh
 * listener, the scroll check and the result callback, through loadCurrentOrders, setOffset and the
 * shared offset field. Results from child activities can reload the list or switch to order
 * history.
 */
package cn.zaldalio.lhoba.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.adapter.ReservationListAdapter;
import cn.zaldalio.lhoba.adapter.ReservationListHost;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.net.OrderListTask;
import cn.zaldalio.lhoba.view.pulltorefresh.PullToRefreshBase.Mode;
import cn.zaldalio.lhoba.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReservationListActivity extends Activity implements
		OnClickListener,OnScrollListener, OnItemClickListener, ReservationListHost {

	
	/**
	 * Empty-state container found in initView; nothing in this class changes its visibility.
	 */
	LinearLayout emptyLayout;
	ReservationListAdapter adapter;
	PullToRefreshListView listView;
	/**
	 * onScroll starts a load only while this is false, and sets it to true when it does.
	 */
	boolean canLoad = true;
	int offset = 1;

	
	private final String typeFirst = "1";//首次加载
	private final String typeSecond = "2";//二次加载
	private View rootView;
	private Activity context;
	
	/**
	 * 初始化UI 
	 */
	private void initView() {
		TextView title = (TextView) findViewById(R.id.textViewTitle);
		TextView back = (TextView) findViewById(R.id.textViewBack);
		title.setText("当前预约");
		back.setOnClickListener(this);
		emptyLayout = (LinearLayout) findViewById(R.id.layNone);
		
		listView = (PullToRefreshListView) rootView.findViewById(R.id.lstReservation);
		listView.setMode(Mode.BOTH);
		adapter = new ReservationListAdapter(this,null);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new ReservationListRefreshListener(this));
	}

	/**
	 * 设置偏移量
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * 下载订单列表
	 */
	public void loadCurrentOrders(String whichDown) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("regcity",App.session
				.getRegCity()));
		paramList.add(new BasicNameValuePair("userid", App.session
				.getUserId()));
		paramList.add(new BasicNameValuePair("offset", Integer.toString(offset)));
		paramList.add(new BasicNameValuePair("city", App.session
				.getCityId()));

		OrderListTask task = new OrderListTask(this,
				App.SMethod.sCurrentOrderCarte, paramList);
		task.setListener(new ReservationListResultCallback(this,whichDown));
		task.execute();
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request code 7, result 1 reloads with typeFirst without resetting offset, and result
		// 2 opens OrderHistoryActivity and closes this screen.
		switch (requestCode) {
		case 7:
			switch (resultCode) {
			case 1:
				loadCurrentOrders(typeFirst);
				break;
			case 2:
				startActivity(new Intent(ReservationListActivity.this, OrderHistoryActivity.class));
				finish();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		// Runs after the request-code switch and independently of it. A cancelled result (code 0)
		// that carries data resets offset to 1 and reloads.
		switch (resultCode) {
		case Activity.RESULT_CANCELED:
			if (data != null) {
				offset = 1;
				loadCurrentOrders(typeFirst);
				
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textViewBack:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = View.inflate(this, R.layout.activity_reservation_list,
				null);
		setContentView(rootView);
		initView();
		// Unlike the history screen, the first load is tagged typeFirst.
		loadCurrentOrders(typeFirst);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Footer clicks are ignored; any other row opens BusinessInfoActivity with no extras.
		switch (view.getId()) {
		case R.id.foot_view:
			break;
		default:
			Intent intent = new Intent(context,
					BusinessInfoActivity.class);
			startActivity(intent);
			break;
		}
		
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Near-end test: with 30 items, first visible 22 and 7 visible, 30 <= 30 holds.
		if (totalItemCount <= firstVisibleItem + visibleItemCount + 1) {
			if (!canLoad) {
				canLoad = true;
				new ReservationListLoadTask(this).execute(offset);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	
}
