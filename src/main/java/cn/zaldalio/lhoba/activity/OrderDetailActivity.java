/*
 * Shows a menu's dishes fetched from the server, keeps the count and amount totals, and opens an
 * order form in a dialog. onCreate builds the views, then loadDishes copies openType, seat, people
 * and showMustPay from the intent extras and requests the dish list through OrderDetailHandler,
 * whose result goes to OrderDetailDataCallback. changeDishNum sends one dish's new quantity to the
 * server, and updateTotals recomputes the totals from the adapter's items. The order dialog's
 * layout depends on openType: 8 shows date and time pickers, 9 hides them and uses the stored date
 * and time, and other values show the seat. Listener classes are given this activity and reach its
 * package-private fields.
 */
package cn.zaldalio.lhoba.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.adapter.OrderFoodAdapter;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.app.App.SMethod;
import cn.zaldalio.lhoba.model.ResultBean;
import cn.zaldalio.lhoba.net.OrderDetailHandler;
import cn.zaldalio.lhoba.net.RequestHandler;
import cn.zaldalio.lhoba.util.GeoConstants;
import cn.zaldalio.lhoba.util.NumberUtils;
import cn.zaldalio.lhoba.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderDetailActivity extends Activity implements View.OnClickListener {
	private ListView foodList;
	OrderFoodAdapter foodAdapter;
	private LinearLayout rootLayout;
	TextView countText;
	TextView amountText;
	Button orderButton;
	/**
	 * Read from the extras, then forced true by showOrderDialog when openType is 8 or 9.
	 */
	private boolean showMustPay;
	/**
	 * showOrderDialog handles 8, 9 and 12 in their own branches; 0 or any other value gets the
	 * default seat layout.
	 */
	int openType = 0;
	private String seat;
	private String people;

	/**
	 * Only read in this class, into the labels when openType is 9; being package-private, they can
	 * be set by other classes in the package.
	 */
	String date;
	String time;
	
	private boolean hasLoaded = false;
	private boolean requesting = false;
	private boolean ordering = false;

	void showDatePicker(TextView lblDate) {
		// The picker opens on today's date; Calendar.MONTH is zero-based, which is what
		// DatePickerDialog expects.
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		new DatePickerDialog(this,
				new OrderDetailDatePickListener(this, lblDate), year, month, day).show();
	}

	// Lets the date field's click listener open the private date picker.
	static void openDatePicker(OrderDetailActivity activity, TextView lblDate) {
		activity.showDatePicker(lblDate);
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		View contentView = View.inflate(this, R.layout.activity_order_detail,
				null);
		setContentView(contentView);
		rootLayout = (LinearLayout) findViewById(R.id.layout_root);
		TextView backButton = (TextView) findViewById(R.id.textViewBack);
		backButton.setOnClickListener(this);
		((TextView) findViewById(R.id.lblRefresh)).setOnClickListener(this);

		orderButton = (Button) findViewById(R.id.btnOrder);
		// Starts invisible, and nothing in this class makes it visible again.
		orderButton.setVisibility(View.INVISIBLE);
		orderButton.setOnClickListener(this);

		countText = (TextView) findViewById(R.id.lblNumber);
		amountText = (TextView) findViewById(R.id.lblAmount);
		foodList = (ListView) contentView.findViewById(R.id.lstViewFoods);
		foodAdapter = new OrderFoodAdapter(this, null);
		foodList.setAdapter(foodAdapter);
	}

	final void showTimePicker(TextView lblTime) {
		final Calendar time = Calendar.getInstance();
		int hour = time.get(Calendar.HOUR_OF_DAY);
		int minute = time.get(Calendar.MINUTE);
		// Opens on the current hour and minute with a 24-hour clock.
		new TimePickerDialog(this, new OrderDetailTimePickListener(this, lblTime),
				hour, minute, true).show();
	}

	private void loadDishes() {
		// Sets result code 1 for the caller on every load, including refreshes.
		setResult(1);
		Bundle data = getIntent().getExtras();
		// Without extras nothing is requested and the fields keep their defaults.
		if (data != null) {
			openType = data.getInt("openType");
			seat = data.getString("seat");
			people = data.getString("people");
			showMustPay = data.getBoolean("showMustPay", false);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("city", data.getString("city")));
			params.add(new BasicNameValuePair("shopid", data
					.getString("shopid")));
			params.add(new BasicNameValuePair("carteid", data
					.getString("carteid")));
			params.add(new BasicNameValuePair("addition", data
					.getString("addition")));
			params.add(new BasicNameValuePair("userid", App.session.getUserId()));
			OrderDetailHandler handler = new OrderDetailHandler(this,
					SMethod.sGetDishesList, params, data.getString("city"));
			handler.setListener(new OrderDetailDataCallback(this, handler));

			handler.execute();
		}
	}

	private void showOrderDialog() {
		Bundle bundle = getIntent().getExtras();

		Dialog dialog = new Dialog(this, R.style.dialogStyle);
		dialog.setContentView(R.layout.layout_ordering);
		Window window = dialog.getWindow();
		@SuppressWarnings("deprecation")
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		// 90% of display width, e.g. 720 px gives 648 px.
		lp.width = (int) (d.getWidth() * 0.9);
		window.setAttributes(lp);
		EditText txtName = (EditText) window.findViewById(R.id.txtName);
		txtName.setText(App.session.getUserName());
		LinearLayout seatArea = (LinearLayout) window.findViewById(R.id.seatArea);

		EditText sSeat = (EditText) window.findViewById(R.id.txtSeat);
		// A null seat shows as empty; the field is disabled and grayed, so the user cannot edit
		// it.
		if(seat != null) {
			sSeat.setText(seat);
		}else{
			sSeat.setText("");
		}
		sSeat.setEnabled(false);
		sSeat.setTextColor(getResources().getColor(R.color.gray));

		EditText sMemo = (EditText) window.findViewById(R.id.txtMemo);

		TextView lblPeopleCount = (TextView) window
				.findViewById(R.id.txtPersonNum);
		// A null or empty people value defaults to "1"; focus is turned off, so the count changes
		// only through the plus and minus images.
		if(people != null && !"".equals(people)) {
			lblPeopleCount.setText(people);
		}else {
			lblPeopleCount.setText("1");
		}
		lblPeopleCount.setCursorVisible(false);
		lblPeopleCount.setFocusable(false);
		lblPeopleCount.setFocusableInTouchMode(false);
		
		TextView lblDate = (TextView) window.findViewById(R.id.txtDate);
		TextView lblTime = (TextView) window.findViewById(R.id.txtTime);
		lblDate.setClickable(true);
		lblTime.setClickable(true);
		// Type 8 asks for a date and time and hides the seat; type 9 also hides the seat and fills
		// the hidden date and time labels from the date and time fields.
		if (8 == openType) {
			window.findViewById(R.id.dataArea).setVisibility(View.VISIBLE);
			window.findViewById(R.id.timeArea).setVisibility(View.VISIBLE);
			showMustPay = true;
			seatArea.setVisibility(View.GONE);
			lblDate.setOnClickListener(new OrderDetailDateClick(this, lblDate));
			lblTime.setOnClickListener(new OrderDetailTimeClick(this, lblTime));
		} else if (9 == openType) {
			showMustPay = true;
			seatArea.setVisibility(View.GONE);
			lblDate.setText(date);
			lblTime.setText(time);
			window.findViewById(R.id.timeArea).setVisibility(View.GONE);
			window.findViewById(R.id.dataArea).setVisibility(View.GONE); 
		} else {
			seatArea.setVisibility(View.VISIBLE);
			window.findViewById(R.id.timeArea).setVisibility(View.GONE);
			window.findViewById(R.id.dataArea).setVisibility(View.GONE); 
		}

		ImageView imgViewDes = (ImageView) window
				.findViewById(R.id.imageViewPlus);
		imgViewDes
				.setOnClickListener(new OrderDetailDecrementClick(this, lblPeopleCount));

		ImageView imgViewAdd = (ImageView) window
				.findViewById(R.id.imageViewDes);
		imgViewAdd
				.setOnClickListener(new OrderDetailIncrementClick(this, lblPeopleCount));

		View btnConfirm = window.findViewById(R.id.btnConfirm);
		// The confirm listener is given every input view, the intent extras (which may be null)
		// and the dialog.
		btnConfirm.setOnClickListener(new OrderConfirmListener(this, txtName, sSeat, bundle, lblPeopleCount, sMemo, lblDate, lblTime, dialog));

		View btnCancel = window.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new OrderDetailDismissClick(this, dialog));

		dialog.show();

		// Shown after the order dialog so it appears on top; it cannot be cancelled, so the user
		// must press its confirm button. Types 8 and 9 get the preorder text, and others the
		// reservation text.
		if (showMustPay) {
			String tip = "";
			if (openType == 8 || openType == 9) {
				tip = getResources().getString(R.string.must_pay_text_before_preorder);
			} else {
				tip = getResources().getString(R.string.must_pay_text_before_reservation);
			}
			ConfirmDialog cfmDialog = new ConfirmDialog(this, R.layout.layout_dialog_only_confirm, "温馨提示", tip);
			cfmDialog.setCancelable(false);
			cfmDialog.setConfirmListener(new OrderDetailCancelListener(this));
			cfmDialog.show();
		}
		// Checked separately from showMustPay, so type 12 with showMustPay true from the extras
		// stacks two notices.
		if (openType == 12) {
			String tip = getResources().getString(R.string.can_not_change_order);
			ConfirmDialog cfmDialog = new ConfirmDialog(this, R.layout.layout_dialog_only_confirm, "温馨提示", tip);
			cfmDialog.setCancelable(false);
			cfmDialog.setConfirmListener(new OrderDetailNegativeListener(this));
			cfmDialog.show();
		}
	}

	/**
	 * Example: a piece dish with isNumDec 0, num "2" and price "10.5" adds 2 to the count and 21.0
	 * to the amount; a weighed dish with num "0.5" adds 1 to the count only if its formatted value
	 * exceeds GeoConstants.threshold. Each sum is rounded by formatFloat. A piece dish whose num
	 * is not an integer throws NumberFormatException.
	 */
	public void updateTotals() {
		List<ResultBean> data = foodAdapter.getItems();
		Float totalAmount = 0.0f;
		int totalCount = 0;
		for (ResultBean info : data) {
			// 计件
			if (info.getIsNumDec() == 0) {
				totalCount = Integer.parseInt(info.getNum()) + totalCount;
			} else {
				if (NumberUtils.formatFloat(Float.parseFloat(info.getNum())) > GeoConstants.threshold) {
					totalCount++;
				}
			}
			Float unitPrice = Float.parseFloat(info.getPrice());
			totalAmount = NumberUtils.formatFloat((unitPrice * Float.parseFloat(info.getNum())) + totalAmount);
		}
		countText.setText(Integer.toString(totalCount));
		amountText.setText(Float.toString(totalAmount));
		// Ordering is possible only when at least one item is counted.
		if (totalCount == 0) {
			orderButton.setEnabled(false);
		} else {
			orderButton.setEnabled(true);
		}
	}

	public void changeDishNum(ResultBean dish) {
		Bundle data = getIntent().getExtras();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("city", data.getString("city")));
		params.add(new BasicNameValuePair("shopid", data.getString("shopid")));
		params.add(new BasicNameValuePair("carteid", data.getString("carteid")));
		params.add(new BasicNameValuePair("addition", data.getString("addition")));
		params.add(new BasicNameValuePair("userid", App.session.getUserId()));
		params.add(new BasicNameValuePair("dishid", dish.getDishId()));
		// The quantity is normalized before sending: "03" is sent as "3" for piece dishes, and "2"
		// as "2.0" for weighed ones.
		if (dish.getIsNumDec() == 0) {
			Integer num = Integer.valueOf(dish.getNum());
			params.add(new BasicNameValuePair("num", String.valueOf(num)));
		} else {
			Float num = Float.valueOf(dish.getNum());
			params.add(new BasicNameValuePair("num", String.valueOf(num)));
		}
		RequestHandler handler = new RequestHandler(this,
				SMethod.sChangeCarteInfo, params);
		handler.loadingMessage = "";
		// The response goes to OrderDetailEmptyCallback.
		handler.setListener(new OrderDetailEmptyCallback(this));

		handler.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textViewBack:
			this.finish();
			break;
		case R.id.lblRefresh:
			// Items are cleared and the list is redrawn before loadDishes requests them again.
			foodAdapter.clearItems();
			foodAdapter.notifyDataSetChanged();
			loadDishes();
			break;
		case R.id.btnOrder:
			showOrderDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter must exist before loadDishes runs, because its callback fills foodAdapter.
		initViews();
		loadDishes();
	}
}
