/*
 * Phone-number login screen. The phone field is filled from the device number, or else from the
 * "phone" value saved in "lhoba_data" preferences. The code button asks the server for a
 * validation code; login() checks the typed code against expectedCode when needValidateCode is
 * set, then posts the phone, name, code, session coordinates and a push registration id through
 * LoginHandler with a LoginSuccessCallback. openTarget starts the screen chosen by the intent's
 * "target" extra and then finishes this one. The protocol label fetches the agreement through
 * MenuInfoHandler and WebUrlCallback.
 */
package cn.zaldalio.lhoba.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.net.LoginHandler;
import cn.zaldalio.lhoba.net.MenuInfoHandler;
import cn.zaldalio.lhoba.net.RequestHandler;
import cn.zaldalio.lhoba.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends Activity implements OnClickListener {

	/**
	 * Compared against the typed code in login() while needValidateCode is true.
	 */
	String expectedCode = "";
	String storedPhone = "";
	private View rootView;
	EditText phoneEdit;
	private EditText nameEdit;
	EditText codeEdit;
	Button sendCodeButton;
	CodeCountDownTimer codeTimer;

	/**
	 * When false, login() skips both code checks and sends whatever code was typed.
	 */
	boolean needValidateCode = true;

	private void initViews() {
		rootView = View.inflate(this, R.layout.activity_login, null);
		setContentView(rootView);
		TextView title = (TextView) findViewById(R.id.textViewTitle);
		TextView back = (TextView) findViewById(R.id.textViewBack);
		title.setText("登录");
		back.setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.txtPhone);
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
		nameEdit = (EditText) findViewById(R.id.txtName);
		codeEdit = (EditText) findViewById(R.id.txtMCode);

		TextView lblProtocol = (TextView) findViewById(R.id.lblProtocol);
		lblProtocol.setOnClickListener(this);

		sendCodeButton = (Button) findViewById(R.id.btnMCode);
		sendCodeButton.setOnClickListener(this);
		Button loginButton = (Button) findViewById(R.id.btnLogin);
		loginButton.setOnClickListener(this);
		// Counts down 60 s in 1 s ticks; it is only created here.
		codeTimer = new CodeCountDownTimer(this, 60000L, 1000L);
	}

	/**
	 * The device number wins; the saved preference is used only when the device number is empty,
	 * and it defaults to an empty field.
	 */
	private void fillStoredPhone() {
		storedPhone = AppUtils.getPhoneNumber(this);
		if (storedPhone.equals("")) {
			SharedPreferences settings = getSharedPreferences("lhoba_data", MODE_PRIVATE);
			String value = settings.getString("phone", "");
			phoneEdit.setText(value);

		} else {
			phoneEdit.setText(storedPhone);
		}
	}

	private void login() {

		String phone = phoneEdit.getText().toString();
		String name = nameEdit.getText().toString();

		String mcode = codeEdit.getText().toString();
		if (phone.equals("")) {
			AppUtils.logMessage(getApplicationContext(),
					getResources().getString(R.string.phone_input));
			return;
		}
		if (needValidateCode) {
			if (mcode.equals("")) {
				AppUtils.logMessage(getApplicationContext(),
						getResources().getString(R.string.validatecode_input));
				return;
			}
			if (!mcode.equals(expectedCode)) {
				AppUtils.logMessage(getApplicationContext(),
						getResources().getString(R.string.validatecode_error));
				return;
			}
		}

		List params = new ArrayList();
		params.add(new BasicNameValuePair("userid", phone));
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("validatecode", mcode));
		params.add(new BasicNameValuePair("lng", Double
				.toString(App.session.getLongitude())));
		params.add(new BasicNameValuePair("lat", Double
				.toString(App.session.getLatitude())));
		// The returned id is sent as registrationid with the login request.
		String registrationId = cn.jpush.android.b.f
				.d(getApplicationContext());
		params.add(new BasicNameValuePair("registrationid", registrationId));
		LoginHandler loginHandler = new LoginHandler(this, params);
		// The callback receives the phone and name used for this attempt.
		loginHandler.setListener(new LoginSuccessCallback(this, phone, name));
		loginHandler.execute();
	}

	final void openTarget() {
		// With no extras nothing opens; a missing "target" reads as 0, which also opens nothing.
		// Target 11 starts a new order with empty carteid and addition, 12 forwards them from the
		// extras, and unknown values open MainActivity. finish() runs in every case.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			switch (bundle.getInt("target")) {
			case 0:
				break;
			case 1:
				startActivity(new Intent(this, ReservationListActivity.class));
				break;
			case 2:
				startActivity(new Intent(this, ReservationHistoryActivity.class));
				break;
			case 3:
				startActivity(new Intent(this, MyConcernActivity.class));
				break;
			case 4:
				startActivity(new Intent(this, MyVoucherActivity.class));
				break;
			case 5:
				AppUtils.openWebView(this, "score");
				break;
			case 6:
				startActivity(new Intent(this, MyEvalActivity.class));
				break;
			case 7:

				Intent intent = new Intent(this, ReservationActivity.class);
				intent.putExtra("shopid", bundle.getString("shopid"));
				startActivity(intent);
				break;
			case 8:
				startActivity(new Intent(this, MyMessageActivity.class));
				break;
			case 9:
				startActivity(new Intent(this, StartOrderActivity.class));
				break;
			case 10:
				startActivity(new Intent(this, OrderHistoryActivity.class));
				break;
			case 11: {
				Intent orderIntent = new Intent(this, OrderingActivity.class);
				orderIntent.putExtra("shopid", bundle.getString("shopid"));
				orderIntent.putExtra("city", bundle.getString("city"));
				orderIntent.putExtra("carteid", "");
				orderIntent.putExtra("addition", "");
				startActivity(orderIntent);
				break;
			}
			case 12: {
				Intent reorderIntent = new Intent(this, OrderingActivity.class);
				reorderIntent.putExtra("shopid", bundle.getString("shopid"));
				reorderIntent.putExtra("city", bundle.getString("city"));
				reorderIntent
						.putExtra("carteid", bundle.getString("carteid"));
				reorderIntent.putExtra("addition", bundle.getString("addition"));
				startActivity(reorderIntent);
				break;
			}
			default:

				startActivity(new Intent(getApplicationContext(),
						MainActivity.class));
				break;
			}
		}
		finish();
	}

	/**
	 * An empty phone stops the request with a message.
	 */
	private void requestValidateCode() {
		String phone = phoneEdit.getText().toString();
		if (phone.equals("")) {
			AppUtils.logMessage(getApplicationContext(),
					getResources().getString(R.string.phone_input));
			return;
		}
		List params = new ArrayList();
		params.add(new BasicNameValuePair("userid", phone));
		RequestHandler requestHandler = new RequestHandler(this,
				App.SMethod.sGetValidateCode, params);
		requestHandler.setListener(new ValidateCodeCallback(this));
		requestHandler.execute();
	}

	private void showProtocol() {
		// Asks for the "agreement" entry; WebUrlCallback handles the reply.
		List params = new ArrayList();
		params.add(new BasicNameValuePair("type", "agreement"));
		MenuInfoHandler menuHandler = new MenuInfoHandler(this, params);
		menuHandler.setListener(new WebUrlCallback(this));
		menuHandler.execute();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.textViewBack:
			finish();
			break;
		case R.id.btnMCode:
			requestValidateCode();

			break;
		case R.id.btnLogin:
			login();
			break;
		case R.id.lblProtocol:
			showProtocol();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run first because fillStoredPhone writes into phoneEdit.
		initViews();
		fillStoredPhone();
	}
}
