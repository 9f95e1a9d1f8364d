/*
 * Runs the checkout screen for one order: it shows the amount taken from the launching intent,
 * looks up a coupon for the user, and pays through the chosen payment path. On start,
 * initFromIntent fills the views, initPayWays wires the payment rows, and a chain of three
 * requests (all user coupons, then my coupon, then coupon details) either offers a coupon or
 * disables it. Pressing pay first refreshes the carte status, which can recompute the amount, and
 * then hands payAmount to AlipayHelper or WeChatPayer. Both report back through the shared
 * Handler, which stores a paySuccess flag in SharedPreferences that onResume reads to close the
 * screen.
 */
package cn.zaldalio.lhoba.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.net.RequestHandler;
import cn.zaldalio.lhoba.net.ResponseListener;
import cn.zaldalio.lhoba.pay.CarteStatus;
import cn.zaldalio.lhoba.pay.alipay.AlipayHelper;
import cn.zaldalio.lhoba.pay.wechat.WeChatPayer;
import cn.zaldalio.lhoba.util.HobaUtils;
import cn.zaldalio.lhoba.util.MessageUtils;
import cn.zaldalio.lhoba.util.NumberUtils;
import cn.zaldalio.lhoba.util.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Assigned in initFromIntent, so each later use needs onCreate to have run first.
	 */
	Button payButton;

	private TextView shopNameView;
	private TextView couponAmountView;
	private TextView amountContentView;

	private RelativeLayout useCouponLayout;
	private CheckBox useCouponButton;
	private TextView useCouponTitle;
	private RelativeLayout useCouponContentLayout;
	private TextView useCouponContent;
	private TextView useCouponContentNext;

	// 计算模式
	private int calMode;

	// 可使用优惠券金额,不可使用优惠券金额
	private Float amountCanCoupon;
	/**
	 * Part of the total that no coupon may reduce; recalcAmount adds it after the discount or
	 * deduction is applied.
	 */
	private Float amountNoCanCoupon;
	/**
	 * Amount actually charged; initFromIntent, disableCoupon, recalcAmount, roundAmount and the
	 * coupon checkbox all overwrite it, and the pay methods read its value at the moment of
	 * payment.
	 */
	private Float payAmount;

	// 支付方式界面
	private HashMap payWayLayouts = new HashMap();
	// 支付方式图标
	private HashMap payWayIcons = new HashMap();
	// 选择的支付方式
	public int selectedPayWay = -1;

	// 菜单的状态
	CarteStatus carteStatus;

	/**
	 * The enabled state of an icon marks the chosen payment way; id must be one of the icon ids
	 * put in initPayWays, or the lookup yields null.
	 */
	private void enablePayIcon(int id) {
		ImageView imageView = (ImageView) payWayIcons.get(id);
		imageView.setEnabled(true);
	}

	/**
	 * 从意图中提取信息
	 */
	private void initFromIntent(Intent intent) {
		TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		TextView textViewBack = (TextView) findViewById(R.id.textViewBack);
		textViewTitle.setText("");
		textViewBack.setOnClickListener(this);

		// 计算模式
		calMode = intent.getIntExtra("calmode", -1);

		// 可使用优惠券金额,不可使用优惠券金额
		amountCanCoupon = Float
				.valueOf(intent.getStringExtra("amountCanCoupon"));
		// Both amounts arrive as strings in the intent and are parsed here; the full price is
		// their sum, e.g. "80.5" and "19.5" give 100.0.
		amountNoCanCoupon = Float.valueOf(intent
				.getStringExtra("amountNoCanCoupon"));

		shopNameView = (TextView) findViewById(R.id.shopName);
		shopNameView.setText(intent.getStringExtra("shopname"));
		couponAmountView = (TextView) findViewById(R.id.couponAmount);
		couponAmountView
				.setText(NumberUtils.formatFloat(amountCanCoupon
						+ amountNoCanCoupon) + "");
		amountContentView = (TextView) findViewById(R.id.amountContent);
		amountContentView
				.setText(NumberUtils.formatFloat(amountCanCoupon
						+ amountNoCanCoupon) + "");

		// Starting price is the full sum with no coupon; recalcAmount replaces it once a coupon
		// applies.
		payAmount = amountCanCoupon + amountNoCanCoupon;

		payButton = (Button) findViewById(R.id.payBtn);
		payButton.setOnClickListener(this);

		// 优惠卷-控件信息
		useCouponLayout = (RelativeLayout) findViewById(R.id.useCouponLayout);
		useCouponButton = (CheckBox) findViewById(R.id.useCouponButton);
		useCouponTitle = (TextView) findViewById(R.id.useCouponTitle);
		useCouponContentLayout = (RelativeLayout) findViewById(R.id.useCouponContentLayout);
		useCouponContent = (TextView) findViewById(R.id.useCouponContent);
		useCouponContentNext = (TextView) findViewById(R.id.useCouponContentNext);
	}

	// 获取优惠券信息
	private void loadCoupon(String userCouponId) {
		Bundle extras = this.getIntent().getExtras();
		RequestHandler handler = new RequestHandler(this,
				App.SMethod.sGetCouponInfo);
		handler.addParam("shopid", extras.getString("shopid"))
				.addParam("city", extras.getString("shopcity"))
				.addParam("couponid", userCouponId);
		// Any successful reply that can't be parsed, and any error, ends in disableCoupon, so the
		// screen always falls back to the full price.
		handler.setListener(new ResponseListener() {
			@Override
			public void onFinish(JSONObject jsonObject, String mgsCode) {
				if (mgsCode.equals(HobaUtils.MSG_SUCCESSFUL)) {
					try {
						// 提示可以使用优惠卷
						carteStatus.couponChoice = "0";

						carteStatus.couponId = jsonObject
								.getString("usercouponid");
						carteStatus.couponName = jsonObject
								.getString("couponname");
						carteStatus.couponType = jsonObject
								.getString("coupontype");
						carteStatus.couponValue = Float.valueOf(jsonObject
								.getString("couponvalue"));
						carteStatus.couponDesc = jsonObject
								.getString("coupondesc");
						carteStatus.couponValidTime = jsonObject
								.getString("validtime");
						carteStatus.couponRestrictCost = jsonObject
								.getString("couponrestrictcost");
						// The coupon type string doubles as the calculation mode: 0 is a discount
						// and 1 a deduction in recalcAmount.
						carteStatus.couponMode = Integer.parseInt(carteStatus.couponType);
						showCouponPrompt();
					} catch (Exception e) {
						e.printStackTrace();
						disableCoupon();
						MessageUtils.showToast(PaymentActivity.this, "抢优惠券失败");
					}
				} else {
					disableCoupon();
					MessageUtils.showToast(PaymentActivity.this, mgsCode);
				}
			}

			@Override
			public void onError(String msg) {
				disableCoupon();
				MessageUtils.showToast(PaymentActivity.this, msg);
			}
		});
		handler.execute();
	}

	// 不允许使用优惠券
	final void disableCoupon() {
		// Resets to the full price and greys out the coupon row, so the checkbox can no longer
		// switch a coupon on.
		carteStatus.couponAvailable = false;
		payAmount = amountCanCoupon + amountNoCanCoupon;
		amountContentView.setText(payAmount.toString());
		useCouponContentLayout.setVisibility(View.GONE);
		useCouponButton.setClickable(false);
		useCouponTitle.setText("没有可用的优惠券");
		useCouponTitle.setTextColor(Color.LTGRAY);
	}

	// 隐藏选框，显示可以使用优惠券金额
	final void hideCouponCheckbox() {
		// Drops the checkbox listener first, so hiding the box can't fire onCheckedChanged;
		// recalcAmount then uses whatever coupon mode and value carteStatus holds at this moment.
		useCouponTitle.setTextColor(Color.RED);
		useCouponTitle.setText("");
		useCouponButton.setVisibility(View.GONE);
		useCouponButton.setOnCheckedChangeListener(null);
		useCouponContentLayout.setVisibility(View.VISIBLE);
		useCouponContentLayout.setVisibility(View.VISIBLE);
		recalcAmount();
	}

	// 显示提示信息
	final void showCouponPrompt() {
		// The listener is attached before setChecked, so a change to checked runs
		// onCheckedChanged, which recalculates the amount and sets couponChoice to "0".
		useCouponTitle.setTextColor(Color.BLACK);
		useCouponTitle.setText("您有可用的优惠券，是否使用？");
		useCouponButton.setVisibility(View.VISIBLE);
		useCouponButton.setOnCheckedChangeListener(this);
		useCouponButton.setChecked(true);
	}

	/**
	 * 获取用户所有优惠券
	 */
	private void loadAllUserCoupons() {
		Bundle extras = this.getIntent().getExtras();
		RequestHandler handler = new RequestHandler(this,
				App.SMethod.sGetAllUserCoupon);
		handler.addParam("shopid", extras.getString("shopid")).addParam("city",
				extras.getString("shopcity"));
		handler.setListener(new ResponseListener() {

			@Override
			public void onFinish(JSONObject jsonObject, String mgsCode) {
				if (mgsCode.equals(HobaUtils.MSG_SUCCESSFUL)) {
					try {
						// 不显示选框
						int userCouponNum = Integer.parseInt(jsonObject
								.getString("userCoupons"));
						// A count of zero or less means no coupon row; otherwise the coupon amount
						// area is shown and the chain goes on to loadMyCoupons.
						if (userCouponNum <= 0) {
							disableCoupon();
						} else {
							hideCouponCheckbox();
							loadMyCoupons();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// Failures here leave the coupon row as laid out, with no toast.
			@Override
			public void onError(String msg) {
			}
		});
		handler.execute();
	}

	// 获取我的优惠券
	final void loadMyCoupons() {
		Bundle extras = this.getIntent().getExtras();
		RequestHandler handler = new RequestHandler(this, App.SMethod.sGetMyCoupon);
		handler.addParam("shopid", extras.getString("shopid"))
				.addParam("city", extras.getString("shopcity"))
				.addParam("userid", App.session.getUserId())
				.addParam("regcity", App.session.getRegCity());
		handler.setListener(new ResponseListener() {
			@Override
			public void onFinish(JSONObject jsonObject, String mgsCode) {
				if (mgsCode.equals(HobaUtils.MSG_SUCCESSFUL)) {
					try {
						// 获取优惠券
						loadCoupon(jsonObject.getString("couponid"));
					} catch (Exception e) {
						e.printStackTrace();
						disableCoupon();
					}
				} else {
					disableCoupon();
				}
			}

			@Override
			public void onError(String msg) {
				disableCoupon();
				MessageUtils.showToast(PaymentActivity.this, msg);
			}
		});
		handler.execute();
	}

	/**
	 * Receives the result of either payment path on the main thread. A Boolean obj is used as it
	 * is; anything else is turned into a string and searched for the status marker. The outcome
	 * goes into the same preference that onResume checks.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 支付结果：支付宝为结果串（9000 已支付），微信为钱包是否受理
			boolean paid = msg.obj instanceof Boolean ? (Boolean) msg.obj
					: String.valueOf(msg.obj).contains("resultStatus={9000}");
			getSharedPreferences("", 0).edit().putBoolean("paySuccess", paid).commit();
			if (!paid)
				Toast.makeText(PaymentActivity.this, "未支付", Toast.LENGTH_LONG).show();
		}
	};

	private void initPayWays() {
		// Both maps are keyed by the icon ids, which also serve as the values of selectedPayWay.
		payWayLayouts.put(R.id.alipay,
				(LinearLayout) findViewById(R.id.alipayLinear));
		payWayLayouts.put(R.id.weixinpay,
				(LinearLayout) findViewById(R.id.weixinpayLinear));

		for (Object id : payWayLayouts.keySet()) {
			((LinearLayout) payWayLayouts.get(id))
					.setOnClickListener(PaymentActivity.this);
		}

		payWayIcons.put(R.id.alipay, (ImageView) findViewById(R.id.alipay));
		payWayIcons.put(R.id.weixinpay,
				(ImageView) findViewById(R.id.weixinpay));

		// All icons start disabled, so nothing appears chosen until a row is tapped.
		for (Object id : payWayIcons.keySet()) {
			((ImageView) payWayIcons.get(id)).setEnabled(false);
		}
	}

	final void doPayBySelected() {
		// Any value other than the two icon ids, including -1, leaves this as a no-op.
		switch (selectedPayWay) {
		case R.id.alipay:
			payByAlipay();
			break;
		case R.id.weixinpay:
			payByWeixin();
			break;
		default:
			break;
		}
	}

	/**
	 * 使用支付宝支付
	 */
	private void payByAlipay() {
		String userCouponId = "";
		String couponName = "";
		String couponDesc = "";
		// couponChoice picks what coupon data is sent: "-1" sends none, "1" sends only the coupon
		// id, "0" sends id, name and description, and any other value keeps the empty strings set
		// above.
		if (carteStatus.couponChoice == "-1") {
			userCouponId = "";
			couponName = "";
			couponDesc = "";
		} else if (carteStatus.couponChoice.equals("1")) {
			userCouponId = carteStatus.couponId;
			couponName = "";
			couponDesc = "";
		} else if (carteStatus.couponChoice.equals("0")) {
			userCouponId = carteStatus.couponId;
			couponName = carteStatus.couponName;
			couponDesc = carteStatus.couponDesc;
		}
		
		Bundle extras = this.getIntent().getExtras();
		MessageUtils.showToast(
				this,
				App.session.getUserId() + "-" + extras.getString("shopcity")
						+ "-" + extras.getString("shopid") + "-"
						+ extras.getString("carteid") + "-"
						+ extras.getString("orderid") + "    "
						+ payAmount);
		// The order key joins city, shop, order and carte ids with "-", and the extra field joins
		// register city, coupon id, user id, the couponable amount, coupon name and description
		// with ",".
		AlipayHelper
				.pay(this,
						handler,
						extras.getString("shopcity") + "-"
								+ extras.getString("shopid") + "-"
								+ extras.getString("orderid") + "-"
								+ extras.getString("carteid"),
						extras.getString("shopname"),
						App.session.getRegCity() + "," + userCouponId
								+ "," + App.session.getUserId() + ","
								+ amountCanCoupon + "," + couponName + ","
								+ couponDesc, payAmount + "");
	}

	/**
	 * 使用微信支付
	 */
	private void payByWeixin() {
		String userCouponId = "";
		String couponName = "";
		String couponDesc = "";
		if (carteStatus.couponChoice == "-1") {
			userCouponId = "";
			couponName = "";
			couponDesc = "";
		} else if (carteStatus.couponChoice.equals("1")) {
			userCouponId = carteStatus.couponId;
			couponName = "";
			couponDesc = "";
		} else if (carteStatus.couponChoice.equals("0")) {
			userCouponId = carteStatus.couponId;
			couponName = carteStatus.couponName;
			couponDesc = carteStatus.couponDesc;
		}
		Bundle extras = this.getIntent().getExtras();

		// 初始化onResume依赖的paySuccess
		SharedPreferences sp = getSharedPreferences("", 0);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("paySuccess", false);
		edit.commit();

		// The amount goes out in cents, e.g. 12.35 becomes 1235.
		int price = Math.round(payAmount * 100);

		WeChatPayer payer = new WeChatPayer(this);
		payer.pay(
				this,
				handler,
				extras.getString("shopcity") + "-" + extras.getString("shopid")
						+ "-" + extras.getString("orderid") + "-"
						+ extras.getString("carteid"),
				extras.getString("shopname"), extras.getString("dishNames"),
				String.valueOf(price), userCouponId, String.valueOf(amountCanCoupon), couponName, couponDesc);
	}

	/**
	 * Disables every icon so that only the one enabled afterwards looks chosen.
	 */
	private void resetPayIcons() {
		for (Object id : payWayIcons.keySet()) {
			((ImageView) payWayIcons.get(id)).setEnabled(false);
		}
	}

	/**
	 * 金额取整
	 */
	private void roundAmount() {
		// Mode 1 rounds to nearest (12.5 becomes 13), mode 2 drops the fraction (12.9 becomes 12),
		// and mode 3 rounds up only when the first decimal digit is 9: 12.95 gives 129 % 10 = 9
		// and becomes 13, while 12.85 gives 8 and stays. Any other mode leaves the amount as it
		// is.
		switch (calMode) {
		case 1:
			payAmount = (float) Math.round(payAmount);
			break;
		case 2:
			payAmount = (float) payAmount.intValue();
			break;
		case 3:
			if ((Float.valueOf(payAmount * 10).intValue() % 10) >= 9) {
				payAmount = (float) (payAmount.intValue() + 1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取菜单状态
	 */
	private void loadCarteStatus() {
		Bundle extras = this.getIntent().getExtras();
		RequestHandler handler = new RequestHandler(this,
				App.SMethod.sGetCarteStatus);
		handler.addParam("shopid", extras.getString("shopid"))
				.addParam("city", extras.getString("shopcity"))
				.addParam("carteid", extras.getString("carteid"));
		handler.setListener(new ResponseListener() {

			@Override
			public void onFinish(JSONObject jsonObject, String mgsCode) {
				if (mgsCode.equals(HobaUtils.MSG_SUCCESSFUL)) {
					try {
						// Fills carteStatus from the reply; a missing or unparsable field drops
						// into the catch and disables the coupon.
						carteStatus.carteid = jsonObject.getString("carteid");
						carteStatus.carteStep = Integer.parseInt(jsonObject
								.getString("step"));
						carteStatus.carteAmount = Float.parseFloat(jsonObject
								.getString("amount"));
						carteStatus.couponAvailable = Boolean
								.parseBoolean(StringUtils
										.replaceFalseOrTrue(jsonObject
												.getString("available")));
						if (carteStatus.couponAvailable) {
							carteStatus.couponMode = Integer
									.parseInt(jsonObject
											.getString("couponMode"));
							carteStatus.couponValue = Float
									.parseFloat(jsonObject
											.getString("couponValue"));
							// 进行金额计算（不用优惠券时付全额）
							if (!carteStatus.couponChoice.equals("-1"))
								recalcAmount();
						} else {
							// Payment still goes ahead at the full price when the coupon is not
							// available.
							disableCoupon();
						}
						// 开始支付
						doPayBySelected();
					} catch (Exception e) {
						e.printStackTrace();
						disableCoupon();
					}
				} else {
					disableCoupon();
				}
			}

			@Override
			public void onError(String msg) {
				disableCoupon();
			}
		});
		// The pay button leads here, so any payment starts only after this reply arrives; an error
		// or failed reply disables the coupon and starts no payment.
		handler.execute();
	}

	// 重新计算实际支付金额
	public void recalcAmount() {
		// Mode 0 treats couponValue as tenths, e.g. 100 couponable with value 8 gives 80, plus 20
		// non-couponable gives 100. Mode 1 subtracts it, e.g. 100 - 15 + 20 = 105, and a coupon
		// worth more than the couponable part clamps that part to 0. Any other mode changes
		// nothing.
		if (carteStatus.couponMode == 0) { // 折扣
			payAmount = amountCanCoupon * (carteStatus.couponValue / 10.0F);
			if (payAmount <= 0)
				payAmount = 0f;
			payAmount = payAmount + amountNoCanCoupon;
			if (payAmount <= 0)
				payAmount = 0f;

			// 按计算模式取整
			roundAmount();
			// Rounding happens before formatting, so the shown value matches what is charged.
			payAmount = NumberUtils.formatFloat(payAmount);

			useCouponContent.setText(carteStatus.couponValue + "");
			useCouponContentNext.setText("");
			amountContentView.setText(payAmount.toString() + "");
		} else if (carteStatus.couponMode == 1) { // 减免
			payAmount = amountCanCoupon - carteStatus.couponValue;
			if (payAmount <= 0)
				payAmount = 0f;
			payAmount = payAmount + amountNoCanCoupon;
			if (payAmount <= 0)
				payAmount = 0f;

			// 按计算模式取整
			roundAmount();
			payAmount = NumberUtils.formatFloat(payAmount);

			useCouponContent.setText(carteStatus.couponValue + "");
			useCouponContentNext.setText("");
			amountContentView.setText(payAmount.toString() + "");
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 是否使用优惠券
		if (isChecked) {
			// 换图片
			buttonView.setButtonDrawable(R.drawable.icon_sure);
			// 显示金额
			useCouponContentLayout.setVisibility(View.VISIBLE);
			// 重新计算金额
			recalcAmount();
			// Set after recalcAmount, so the pay methods send the coupon name and description.
			carteStatus.couponChoice = "0";
		} else {
			buttonView.setButtonDrawable(R.drawable.icon_unsure);
			// 不显示金额
			useCouponContentLayout.setVisibility(View.GONE);
			// Unchecking goes back to the full price and marks the coupon as declined with "-1".
			payAmount = amountCanCoupon + amountNoCanCoupon;
			// 显示金额
			amountContentView.setText(payAmount.toString() + "");
			carteStatus.couponChoice = "-1";
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int arg1) {
		// 获取选择的支付方式
		selectedPayWay = arg1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textViewBack:
			this.finish();
			break;
		case R.id.alipayLinear:
			resetPayIcons();
			enablePayIcon(R.id.alipay);
			selectedPayWay = R.id.alipay;
			break;
		case R.id.weixinpayLinear:
			resetPayIcons();
			enablePayIcon(R.id.weixinpay);
			selectedPayWay = R.id.weixinpay;
			break;
		case R.id.payBtn:
			// -1 is the "nothing chosen" value set in the field declaration.
			if (selectedPayWay == -1) {
				Toast.makeText(PaymentActivity.this, "请选择支付方式",
						Toast.LENGTH_LONG).show();
				return;
			}

			// 判断是否提交支付
			loadCarteStatus();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = View.inflate(this, R.layout.activity_payment, null);
		Intent intent = this.getIntent();
		this.setContentView(rootView);
		this.initFromIntent(intent);
		this.initPayWays();
		// carteStatus has to exist before the coupon requests below, because their callbacks write
		// into it.
		carteStatus = new CarteStatus();
		// 加载用户优惠券
		this.loadAllUserCoupons();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sp = getSharedPreferences("", 0);
		// A true flag means a payment finished while the screen was away, so it closes.
		Boolean paySuccess = Boolean.valueOf(sp.getBoolean("paySuccess", false));
		if (paySuccess) {
			this.finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs before onResume on every start, so the flag read there counts only if it was
		// written after this reset.
		SharedPreferences sp = getSharedPreferences("", 0);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("paySuccess", false);
		edit.commit();
	}
}
