/*
 * Ordering hub that shows two server-fed lists, a menu list and an order list, plus a button that
 * starts QR-code scanning. Both list sections start hidden. loadOrderData posts the session's
 * regcity and userid through MyCarteListHandler, and StartOrderResultCallback receives both the
 * activity and that handler. Data is fetched on create, on every restart, and after a cancelled
 * child result. Only the cancelled-result path and refreshData empty the adapters and hide the
 * sections first.
 */
package cn.zaldalio.lhoba.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.adapter.OrderListAdapter;
import cn.zaldalio.lhoba.adapter.ReservationAdapter;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.net.MyCarteListHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StartOrderActivity extends Activity implements OnClickListener {

	/**
	 * Public, unlike the other section fields; it starts GONE and is hidden again whenever the
	 * lists are cleared.
	 */
	public LinearLayout carteLayout;
	ListView carteList;
	
	OrderListAdapter carteAdapter;

	LinearLayout orderLayout;
	ListView orderList;
	ReservationAdapter orderAdapter;
	
	/**
	 * 初始化UI
	 */
	private void initView() {
		View root = View.inflate(this, R.layout.activity_start_order, null);
		setContentView(root);
		
		// 加载标题栏
		TextView title = (TextView) findViewById(R.id.textViewTitle);
		TextView back = (TextView) findViewById(R.id.textViewBack);
		title.setText("我要点菜");
		back.setOnClickListener(this);

		// 加载二维码扫描按钮
		((TextView) findViewById(R.id.lblScan)).setOnClickListener(this);

		// 加载我的菜单
		carteLayout = (LinearLayout) findViewById(R.id.layCarte);
		// Starts GONE; initView never shows it.
		carteLayout.setVisibility(View.GONE);
		carteList = (ListView) root.findViewById(R.id.listView1);
		carteAdapter = new OrderListAdapter(this,null);
		carteList.setAdapter(carteAdapter);

		// 加载我的订单
		orderLayout = (LinearLayout) findViewById(R.id.layOrder);
		orderLayout.setVisibility(View.GONE);
		orderList = (ListView) root.findViewById(R.id.listView2);
		orderAdapter = new ReservationAdapter(this,null);
		orderList.setAdapter(orderAdapter);
	}

	/**
	 * 从服务器加载订单与餐单数据
	 */
	private void loadOrderData() {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("regcity",
				App.session.getRegCity()));
		
		paramList.add(new BasicNameValuePair("userid", App.session
				.getUserId()));

		MyCarteListHandler handler = new MyCarteListHandler(this,
				paramList);
		// The callback receives the handler itself as well as the activity.
		handler.setListener(new StartOrderResultCallback(this, handler));
		handler.execute();
	}

	/**
	 * 启动二维码扫描页面
	 */
	private void scanQRCode() {
		// Request code 3. onActivityResult never checks request codes, so only the returned result
		// code decides what follows.
		startActivityForResult(new Intent(this, QRCodeScanActivity.class), 3);
	}

	/**
	 * 清空并重新加载列表
	 */
	public void refreshData() {
		// Each adapter is cleared and notified before its section is hidden, so the list views do
		// not keep showing stale rows.
		carteAdapter.clearItems();
		carteAdapter.notifyDataSetChanged();
		carteLayout.setVisibility(View.GONE);
		orderAdapter.clearItems();
		orderAdapter.notifyDataSetChanged();
		orderLayout.setVisibility(View.GONE);
		loadOrderData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result repeats the steps of refreshData: both adapters cleared, both
		// sections hidden, data reloaded. Result code 2 switches to OrderHistoryActivity and
		// closes this screen.
		switch (resultCode) {
		case Activity.RESULT_CANCELED:
			carteAdapter.clearItems();
			carteAdapter.notifyDataSetChanged();
			carteLayout.setVisibility(View.GONE);
			orderAdapter.clearItems();
			orderAdapter.notifyDataSetChanged();
			orderLayout.setVisibility(View.GONE);
			loadOrderData();
			break;

		case 2:
			startActivity(new Intent(StartOrderActivity.this,
					OrderHistoryActivity.class));
			finish();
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
		case R.id.lblScan:
			scanQRCode();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		loadOrderData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads without clearing the adapters first, unlike refreshData.
		loadOrderData();
	}
}
