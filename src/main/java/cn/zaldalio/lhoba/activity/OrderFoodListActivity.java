/*
 * Shows the dishes on one carte and lets the user place it, cancel it or go on to payment.
 * onCreate builds the views, then loadDishes copies the launching Intent's extras into fields and
 * requests the dish list. loadCarteAmount then requests the amount using those same fields, so it
 * must run after loadDishes. Button taps route through onClick to submitOrder, to the confirm
 * dialog and then cancelAllCarte, or to goToPayment, and each request is given a callback object
 * built with this activity. Any return from the payment screen closes this screen and passes a
 * result code back to its caller.
 */
package cn.zaldalio.lhoba.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.adapter.DishListAdapter;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.net.OrderDetailHandler;
import cn.zaldalio.lhoba.net.RequestHandler;
import cn.zaldalio.lhoba.net.ResultHandler;
import cn.zaldalio.lhoba.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderFoodListActivity extends Activity implements
		View.OnClickListener {
	private ListView foodListView;
	DishListAdapter foodAdapter;

	TextView numberLabel;
	TextView amountLabel;
	RelativeLayout orderLayout;
	Button payButton;
	Button orderButton;
	Button paySuccessButton;

	String status;
	String room;
	String people;

	/**
	 * Filled from the extras by loadDishes and read by loadCarteAmount; they stay null if the
	 * activity was started without extras.
	 */
	private String shopId;
	private String city;
	private String carteId;

	String orderId;
	String waiter;

	/**
	 * Forwarded unchanged to the payment screen under "calmode".
	 */
	int calMode;
	/**
	 * Read from the int extra "from", which gives 0 when absent; the value 9 makes submitOrder
	 * send isprecarte=1.
	 */
	int fromSource;

	Button cancelButton;
	
	int index = 0;
	

    /**
     * Forwarded to PaymentActivity with whatever values they hold at the moment Pay is tapped.
     */
    String shopName;
    String mealTime;
    String amountCanCoupon;
    String amountNoCanCoupon;
    String dishNames;
	private void initViews() {
		View v = View.inflate(this, R.layout.activity_order_food_list, null);
		setContentView(v);
		TextView txtTitle = (TextView) findViewById(R.id.textViewTitle);
		txtTitle.setText("点菜一览");

		TextView txtBack = (TextView) findViewById(R.id.textViewBack);
		txtBack.setOnClickListener(this);

		orderButton = (Button) findViewById(R.id.btnOrder);
		orderButton.setOnClickListener(this);

		payButton = (Button) findViewById(R.id.btnPay);
		payButton.setOnClickListener(this);

		cancelButton = (Button) findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(this);

		paySuccessButton = (Button) findViewById(R.id.btnPaySuccessed);
		// No listener is attached here, so this button only displays state.
		paySuccessButton.setClickable(false);

		numberLabel = (TextView) findViewById(R.id.lblNumber);
		amountLabel = (TextView) findViewById(R.id.lblAmount);
		orderLayout = (RelativeLayout) findViewById(R.id.layOrder);

		foodListView = (ListView) v.findViewById(R.id.lstViewFoods);
		// The adapter starts with no data passed in.
		foodAdapter = new DishListAdapter(this, null);
		foodListView.setAdapter(foodAdapter);
	
	}
	
	// Load all dishes ordered.
	private void loadDishes(String type) {
		// Without extras nothing is requested, and loadCarteAmount then sends null city, shop and
		// carte ids.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			status = bundle.getString("status");
			
			
			room = bundle.getString("seat");
			people = bundle.getString("people");
			shopId = bundle.getString("shopid");
			city = bundle.getString("city");
			carteId = bundle.getString("carteid");
			fromSource = bundle.getInt("from");
			
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("city", bundle
					.getString("city")));
			param.add(new BasicNameValuePair("shopid", bundle
					.getString("shopid")));
			param.add(new BasicNameValuePair("carteid", bundle
					.getString("carteid")));

			param.add(new BasicNameValuePair("userid", App.session.getUserId()));
			

			// The city is passed to the handler a second time, separately from the parameter list.
			OrderDetailHandler handler = new OrderDetailHandler(this,
					App.SMethod.sGetAllDishesList, param, bundle.getString("city"));
			handler.setListener(new DishListCallback(this, handler));
			handler.execute();
		}

	}

	private void showDeleteConfirm(final String carteId, final String shopId) {

		ConfirmDialog dialog = new ConfirmDialog(this, "提示", "确认要删除该订单吗？");
		dialog.setCancelListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				// Cancelling only closes the dialog; no request is made.
				d.cancel();
			}

		});
		dialog.setConfirmListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				// The dialog is dismissed before the cancel request starts, so it cannot be
				// confirmed twice while the request is in flight.
				d.dismiss();
				cancelAllCarte(carteId, shopId);
			}
		});
		dialog.show();

	}

	private void loadCarteAmount() {
 

		RequestHandler request = new RequestHandler(this,
				App.SMethod.sGetCarteAmount);
		request.addParam("city", city).addParam("shopid",
				shopId).addParam("carteid", carteId).addParam("addition", "");
		request.setListener(new CarteAmountCallback(this));
		request.execute();
	}

	/** Cancel all dish in this carte. **/
	final void cancelAllCarte(String id, String sId) {
		// Unlike loadDishes, this does not check the extras for null, and it is the only place
		// that reads "mealtime".
		Bundle bundle = this.getIntent().getExtras();
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("carteid", id));
		param.add(new BasicNameValuePair("ownerid", App.session
				.getUserId()));
		param.add(new BasicNameValuePair("shopid", sId));
		param.add(new BasicNameValuePair("city", bundle
				.getString("city")));
		param.add(new BasicNameValuePair("waiter", waiter));
		param.add(new BasicNameValuePair("room", room));
		param.add(new BasicNameValuePair("mealtime", bundle
				.getString("mealtime")));

		RequestHandler handler = new RequestHandler(this,
				App.SMethod.sCancelAllCarte, param);
		// The callback is given the carte id that was cancelled.
		handler.setListener(new CancelCarteCallback(this, id));
		handler.execute();
	}
	
	private void goToPayment() {
		Bundle bundle = this.getIntent().getExtras();
		Intent intent = new Intent(this, PaymentActivity.class);
		String status = intent.getStringExtra("status");
		// The shop's city goes out as "shopcity", and the session's city goes out as "regcity".
		intent.putExtra("shopcity", bundle.getString("city"));
		intent.putExtra("shopid", bundle.getString("shopid"));
		intent.putExtra("regcity", App.session.getRegCity());
		intent.putExtra("shopname",  bundle.getString("shopname"));
		intent.putExtra("orderid", bundle.getString("orderid"));
		intent.putExtra("carteid", bundle.getString("carteid"));
		intent.putExtra("dishNames", dishNames);
		intent.putExtra("amountCanCoupon", amountCanCoupon);
		intent.putExtra("amountNoCanCoupon", amountNoCanCoupon);
		intent.putExtra("room", room);
		intent.putExtra("people", people);
		intent.putExtra("calmode", this.calMode);
		// Request code 2 is what onActivityResult matches to close this screen.
		startActivityForResult(intent, 2);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.textViewBack: {
			finish();
			break;
		}
		/* 下单 */
		case R.id.btnOrder: {
			submitOrder();
			return;
		}
		/* 取消订单 */
		case R.id.btnCancel: {
			// These ids come from the extras rather than from the fields that loadDishes set.
			Bundle bundle = this.getIntent().getExtras();
			showDeleteConfirm(bundle.getString("carteid"),
					bundle.getString("shopid"));
			break;

		}
		/* 支付 */
		case R.id.btnPay: {
			goToPayment();
			break;
		}
		default:

			break;
		}

	}

	private void submitOrder() {
		Bundle bundle = this.getIntent().getExtras();
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("city", bundle
				.getString("city")));
		param.add(new BasicNameValuePair("shopid", bundle
				.getString("shopid")));
		param.add(new BasicNameValuePair("carteid", bundle.getString("carteid")));
		param.add(new BasicNameValuePair("orderid", bundle.getString("orderid")));
		param.add(new BasicNameValuePair("regcity", App.session.getRegCity()));
		param.add(new BasicNameValuePair("userid", App.session.getUserId()));
	 
		// Source 9 marks a pre-ordered carte.
		if (fromSource == 9) {
			param.add(new BasicNameValuePair("isprecarte", String.valueOf(1)));
		} else {
			param.add(new BasicNameValuePair("isprecarte", String.valueOf(0)));
		}

		ResultHandler handler = new ResultHandler(this,
				App.SMethod.sDineAddition, param);
		handler.setListener(new DineAdditionCallback(this, handler, bundle));
		handler.execute();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
 
		/* 从支付页返回 */
		case 2:
			// The payment screen's own result code is ignored; the caller always receives 1.
			setResult(1);
			finish();
			break;

		case 4:
			// Request 4 is passed back to the caller as result 4.
			setResult(4);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
		
		loadDishes("");
		 
		loadCarteAmount();
	}

}
