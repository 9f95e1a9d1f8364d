/*
 * Collects a table reservation (date, meal period, time, party size, contact name, phone and
 * notes) and posts it to the server as a create-order request. onCreate builds the form, then
 * fillDefaults seeds it from the session and the current hour. Each label click opens a date
 * picker, a meal list or a 24-hour time picker, each with its own listener object. The date label
 * holds two forms: its text shows month/day, while its tag holds yyyy-MM-dd, and only the tag is
 * submitted. submitOrder reads the shop id and an optional city from the launching intent's
 * extras; fetchUserInfo separately either sends a login request or jumps to the reservation list.
 */
package cn.zaldalio.lhoba.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.model.LabeledEntry;
import cn.zaldalio.lhoba.net.LoginHandler;
import cn.zaldalio.lhoba.net.RequestHandler;
import cn.zaldalio.lhoba.util.AppUtils;
import cn.zaldalio.lhoba.view.ListDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReservationActivity extends Activity implements OnClickListener {
	
	/**
	 * Contact fields; fillDefaults fills phone from the session user id and the contact name from
	 * the session user name.
	 */
	EditText phoneEdit;
	EditText linkmanEdit;
	/**
	 * Tap targets for the three pickers; submitOrder treats the text 不限 on any of them as not yet
	 * chosen.
	 */
	TextView dateView;
	TextView dinnerView;
	TextView timeView;
	
	private EditText personNumEdit;
	private EditText contentEdit;
	
	/**
	 * 初始化UI
	 */
	private void initView() {
		setContentView(View.inflate(this, R.layout.activity_reservation, null));
		/* 设置标题栏 */
		TextView title = (TextView) findViewById(R.id.textViewTitle);
		TextView back = (TextView) findViewById(R.id.textViewBack);
		title.setText("在线预约");
		back.setOnClickListener(this);
		
		dateView = (TextView) findViewById(R.id.lblDate);
		dateView.setOnClickListener(this);
		dinnerView = (TextView) findViewById(R.id.lblDinner);
		dinnerView.setOnClickListener(this);		
		timeView = (TextView) findViewById(R.id.lblTime);
		timeView.setOnClickListener(this);
		personNumEdit = (EditText) findViewById(R.id.txtPersonNum);
		linkmanEdit = (EditText) findViewById(R.id.txtLinkman);
		phoneEdit = (EditText) findViewById(R.id.txtPhone);
		contentEdit = (EditText) findViewById(R.id.txtContent);

		ImageView increase = (ImageView) findViewById(R.id.imageViewPlus);
		increase.setOnClickListener(this);
		ImageView decrease = (ImageView) findViewById(R.id.imageViewDes);
		decrease.setOnClickListener(this);
		
		Button saveButton = (Button) findViewById(R.id.btnSave);
		saveButton.setOnClickListener(this);
	}
	
	/**
	 * 向服务器提交用户信息<br/>
	 * 当前用户尚无用户名且传入了新用户名时，一并提交用户名；<br/>
	 * 若为当前用户且无需提交用户名，则直接打开当前预约列表。
	 */
	final void fetchUserInfo(String userid, String username) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// Three cases. The session's own user with no stored name and a non-empty new name sends
		// the name along with the session coordinates. The own user in any other situation sends
		// nothing and opens the reservation list instead. Any other user id sends an empty name.
		// Example: userid equals the session id, session name empty, username "abc" gives the
		// first case; the same with an empty username gives the second.
		if (App.session.getUserId().equals(userid) && StringUtils.isEmpty(App.session.getUserName())
				&& !StringUtils.isEmpty(username)) {
			/* 保存用户名 */
			paramList.add(new BasicNameValuePair("userid", userid));
			paramList.add(new BasicNameValuePair("name", username));
			paramList.add(new BasicNameValuePair("lng", Double.toString(App.session.getLongitude())));
			paramList.add(new BasicNameValuePair("lat", Double.toString(App.session.getLatitude())));
		} else if (App.session.getUserId().equals(userid)) {
			startActivity(new Intent(this, ReservationListActivity.class));
			// finish removes this form from the back stack, so pressing back on the list does not
			// return here.
			finish();
			return;
		}else {
			paramList.add(new BasicNameValuePair("userid", userid));
			paramList.add(new BasicNameValuePair("name", ""));
			paramList.add(new BasicNameValuePair("lng", Double.toString(App.session.getLongitude())));
			paramList.add(new BasicNameValuePair("lat", Double.toString(App.session.getLatitude())));
		}
		LoginHandler loginHandler = new LoginHandler(this, paramList);
		// The callback is given the same user id and name that were submitted.
		loginHandler.setListener(new UserInfoSubmitCallback(this, userid, username));
		loginHandler.execute();
	}
	
	
	/**
	 * 显示默认信息
	 */
	private void fillDefaults() {
		// Party size starts at 6; the two image buttons in onClick step it from this text.
		personNumEdit.setText("6");
		linkmanEdit.setText(App.session.getUserName());
		phoneEdit.setText(App.session.getUserId());
		setDefaultMealTime();
	}
	
	/**
	 * Picks the meal period from the current hour in six-hour bands: 0–5 is breakfast at 6:00,
	 * 6–11 is lunch at 12:00, 12–17 is dinner at 18:00, and 18–23 is late-night at 21:00. Example:
	 * at 14:30 the hour parses to 14, giving 晚餐 and 18:00.
	 */
	private void setDefaultMealTime() {
		Date d = new Date(System.currentTimeMillis());
		dateView.setText(new SimpleDateFormat("M月d日").format(d));
		// The tag keeps the machine-readable date that submitOrder sends and showDatePicker parses
		// back; the text is display only.
		dateView.setTag(new SimpleDateFormat("yyyy-MM-dd").format(d));
		String s = new SimpleDateFormat("HH").format(d);
		int i = Integer.valueOf(s);
		if (i >= 0 && i < 6) {
			dinnerView.setText("早餐");
			timeView.setText("6:00");
		} else if (i >= 6 && i < 12) {
			dinnerView.setText("午餐");
			timeView.setText("12:00");
		} else if (i >= 12 && i < 18) {
			dinnerView.setText("晚餐");
			timeView.setText("18:00");
		} else {
			dinnerView.setText("夜宵");
			timeView.setText("21:00");
		}
	}
	
	/**
	 * 日期选择器
	 */
	private void showDatePicker() {
		Calendar calendar=Calendar.getInstance();
		int year=calendar.get(Calendar.YEAR);
		int monthOfYear=calendar.get(Calendar.MONTH);
		int dayOfMonth=calendar.get(Calendar.DAY_OF_MONTH);
		// Month and day come from the tag so the picker reopens on the chosen date. The tag month
		// is 1-based while Calendar months are 0-based, so tag month 03 becomes 2. The year stays
		// the current one.
		if (dateView.getTag() != null) {
			String [] d =  dateView.getTag().toString().split("-");
			monthOfYear = Integer.parseInt(d[1]) - 1;
			dayOfMonth = Integer.parseInt(d[2]);
		}
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DateSetListener(this),
				year, monthOfYear, dayOfMonth);
		datePickerDialog.show();
	}
	
	/**
	 * 显示用餐时段列表框
	 */
	private void showMealPicker() {
		// Each entry pairs a default time as key with a meal label as value, the same four pairs
		// setDefaultMealTime uses. MealSelectListener receives both the list and the dialog.
		List<LabeledEntry> mealList = new ArrayList<LabeledEntry>();
		LabeledEntry breakfast = new LabeledEntry();
		breakfast.setKey("6:00");
		breakfast.setValue("早餐");
		LabeledEntry lunch = new LabeledEntry();
		lunch.setKey("12:00");
		lunch.setValue("午餐");
		LabeledEntry dinner = new LabeledEntry();
		dinner.setKey("18:00");
		dinner.setValue("晚餐");
		LabeledEntry midnight = new LabeledEntry();
		midnight.setKey("21:00");
		midnight.setValue("夜宵");
		mealList.add(breakfast);
		mealList.add(lunch);
		mealList.add(dinner);
		mealList.add(midnight);
		ListDialog listDialog = new ListDialog(this, "选择订餐时段", mealList);
		listDialog.setItemClickListener(new MealSelectListener(this, mealList, listDialog));
		listDialog.show();
	}
	
	/**
	 * 时间选择器
	 */
	private void showTimePicker() {
		Calendar calendar=Calendar.getInstance();
		int hour=calendar.get(Calendar.HOUR_OF_DAY);
		int minute=calendar.get(Calendar.MINUTE);
		// The label text seeds the picker and must be in H:mm form for the split and parse. When
		// it reads 不限, the current clock time is used instead.
		String time = timeView.getText().toString();
		if (!time.equals("不限")) {
			String [] t =  time.split(":");
			hour = Integer.parseInt(t[0]);
			minute = Integer.parseInt(t[1]);
		}
		// true selects 24-hour mode.
		TimePickerDialog timepickerdialog = new TimePickerDialog(this, new TimeSetListener(this),
				hour, minute, true);
		timepickerdialog.show();
	}
	
	/**
	 * 提交预约信息
	 */
	private void submitOrder() {
		// Checks run in order and stop at the first problem, showing only that message; nothing is
		// sent until every check passes.
		if (dateView.getText().toString().equals("不限")) {
			AppUtils.logMessage(getApplicationContext(), getResources().getString(R.string.reservation_date_input));
		} else if (dinnerView.getText().toString().equals("不限")) {
			AppUtils.logMessage(getApplicationContext(), getResources().getString(R.string.dinner_date_input));
		} else if (timeView.getText().toString().equals("不限")) {
			AppUtils.logMessage(getApplicationContext(), getResources().getString(R.string.dinner_date_time_input));
		}else if (linkmanEdit.getText().toString().equals("")) {
			AppUtils.logMessage(getApplicationContext(), getResources().getString(R.string.contact_intput));
		}else if (phoneEdit.getText().toString().equals("")) {
			AppUtils.logMessage(getApplicationContext(), getResources().getString(R.string.contact_phone_intput));
		}else {
			// Meal labels map to server codes 1 to 4 in the order breakfast, lunch, dinner,
			// late-night.
			String dinnerString = "";
			if (dinnerView.getText().toString().equals("早餐")) {
				dinnerString = "1";
			} else if (dinnerView.getText().toString().equals("午餐")) {
				dinnerString = "2";
			} else if (dinnerView.getText().toString().equals("晚餐")) {
				dinnerString = "3";
			} else if (dinnerView.getText().toString().equals("夜宵")) {
				dinnerString = "4";
			} else {
				AppUtils.logMessage(getResources().getString(R.string.contact_intput));
			}
			// Extras must be present. shopid is read unconditionally, while city falls back to an
			// empty string.
			Bundle args = getIntent().getExtras();
			String cityString = "";
			if (args.containsKey("city")) {
				cityString = args.getString("city");
			}	
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			paramList.add(new BasicNameValuePair("userid", App.session.getUserId()));
			paramList.add(new BasicNameValuePair("shopid", args.getString("shopid")));
			// The date is sent from the tag, not from the visible month/day text.
			paramList.add(new BasicNameValuePair("date", dateView.getTag().toString()));
			paramList.add(new BasicNameValuePair("dinner", dinnerString));
			paramList.add(new BasicNameValuePair("time", timeView.getText().toString()));
			paramList.add(new BasicNameValuePair("seat", personNumEdit.getText().toString()));
			paramList.add(new BasicNameValuePair("name", linkmanEdit.getText().toString()));
			paramList.add(new BasicNameValuePair("phone", phoneEdit.getText().toString()));
			paramList.add(new BasicNameValuePair("notes", contentEdit.getText().toString()));
			paramList.add(new BasicNameValuePair("city", cityString));
			paramList.add(new BasicNameValuePair("regcity", App.session.getRegCity()));
			
			RequestHandler request = new RequestHandler(this,
					App.SMethod.sCreateOrder, paramList);
			request.setListener(new OrderSubmitCallback(this));
			request.execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textViewBack:
			finish();
			break;

		case R.id.lblDate:
			showDatePicker();
			break;

		case R.id.lblDinner:
			showMealPicker();
			break;
			
		case R.id.lblTime:
			showTimePicker();
			break;
			
		case R.id.btnSave:
			submitOrder();
			break;
		// This view lowers the count and clamps it at 1, while imageViewDes raises it with no
		// upper limit. Both parse the field text, so an empty or non-numeric field throws
		// NumberFormatException. Example: 2 becomes 1, and 1 becomes 0, which is clamped back to
		// 1.
		case R.id.imageViewPlus:
			String decText = personNumEdit.getText().toString().trim();
			Integer decreased = Integer.parseInt(decText) - 1;
			if (decreased <= 0) {
				decreased = 1;
				personNumEdit.setText(String.valueOf(decreased));
			}else {
				personNumEdit.setText(String.valueOf(decreased));
			}
			break;
		case R.id.imageViewDes:
			String incText = personNumEdit.getText().toString().trim();
			Integer increased = Integer.parseInt(incText) + 1;
			personNumEdit.setText(String.valueOf(increased));
			break;
		default:
			break;
		}		
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first so that the fields fillDefaults writes to exist.
		initView();
		fillDefaults();
	}
}
