/*
 * Android screen that lists a shop's dishes in a tabbed pager and lets the user search, switch
 * layout, add dishes to an order and show a code for joining the table. onCreate builds the views,
 * requests the menu through DishMenuHandler, then picks an order request from the launch extras
 * "carteid" and "from". Each network result reaches a listener object (DishMenuCallback,
 * JoinNowCallback, DineCarteCallback, OrderDetailEmptyCallback) that is given this activity. The
 * fields shopId, city, carteId, addition, seat and people are shared by the requests, the QR
 * payload and the order detail screen. A single-thread scheduler runs PollTask 2 seconds after
 * onRestart and is shut down on stop and destroy.
 */
package cn.zaldalio.lhoba.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.adapter.CityAreaAdapter;
import cn.zaldalio.lhoba.adapter.FragmentsAdapter;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.app.App.SMethod;
import cn.zaldalio.lhoba.model.ResultBean;
import cn.zaldalio.lhoba.net.DishMenuHandler;
import cn.zaldalio.lhoba.net.RequestHandler;
import cn.zaldalio.lhoba.util.AppUtils;
import cn.zaldalio.lhoba.util.Base64Codec;
import cn.zaldalio.lhoba.view.ConfirmDialog;
import cn.zaldalio.lhoba.view.LhobaGridView;
import cn.zaldalio.lhoba.view.LhobaTabView;
import cn.zaldalio.lhoba.view.TextViewLine;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 菜单列表页
 * 
 */
public class OrderingActivity extends FragmentActivity implements
		View.OnClickListener {
	LhobaTabView tabView;
	ViewPager viewPager;
	FragmentsAdapter pagerAdapter;
	private TextView modeLabel;
	private TextViewLine allLabel;
	List items;
	CityAreaAdapter categoryAdapter;
	LhobaGridView categoryGrid;
	ImageView categoryIcon;
	ImageView unusedIcon;
	TextView backButton;
	EditText keywordEditor;
	ImageView clearButton;
	ScheduledExecutorService scheduler;
	private ViewGroup overlayContainer;

	private List tabTitles = new ArrayList();
	/**
	 * Layout mode handed to every page; toggleMode flips it between 1 and 2.
	 */
	private int listMode = 1;
	List pageViews = new ArrayList();
	public TextView menuLabel;
	PageChangeListener pageChangeListener = new PageChangeListener(this);
	public Map itemMap = new HashMap();
	private TextView cartBadgeImage;
	private TextView cartCountLabel;
	int cartCount = 0;
	/**
	 * When false, back opens a confirmation dialog; when true, back finishes at once.
	 */
	public boolean canExit = false;
	boolean hasAddedDish = false;// 是否临时添加过菜品
	String seat;
	private String people;
	/**
	 * Set only to 7, by handleLaunchIntent, and passed to the detail screen as "from".
	 */
	private int fromType = 0;
	/**
	 * Takes 0, 8, 9 or 12 depending on the launch branch, and is passed to the detail screen as
	 * "openType".
	 */
	private int openType = 0;
	private boolean showMustPay;
	/**
	 * The full menu; applyFilter searches it and shows it unchanged when the keyword is empty.
	 */
	List allDishes = new ArrayList();
	/**
	 * Null until bindSearchListeners creates it, so applyFilter depends on initViews having run.
	 */
	private List filteredDishes = null;
	/**
	 * Search text read by applyFilter; the empty string means no filter.
	 */
	String keyword = "";
	Handler handler = new Handler();
	String shopId;
	String carteId;
	String addition;
	String city;
	/**
	 * Tracks whether the category grid is showing in place of the pager.
	 */
	boolean categoryExpanded = false;
	private View contentView;
	FoodListFragment dishPageView;
	/**
	 * Positions child by using coord as its left and top margins in new wrap-content LinearLayout
	 * params, replacing any params it had.
	 */
	private View placeView(ViewGroup parent, View child, int[] coord) {
		int x = coord[0];
		int y = coord[1];
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// With coord {120, 640}, the child sits 120 px from the left and 640 px from the top of
		// the overlay.
		params.leftMargin = x;// 横坐标定位
		params.topMargin = y;// 纵坐标定位
		child.setLayoutParams(params);
		return child;
	}

	List filterByKeyword(String inputText, List list) {
		List filtered = new ArrayList();
		// Items whose getType contains inputText are copied into a new list, and the input list
		// is not changed.
		for (ResultBean item : (List<ResultBean>) list) {
			String type = item.getType();
			if (type.contains(inputText)) {
				filtered.add(item);
			}
		}
		return filtered;
	}

	/**
	 * Every click on the header labels, the category icon and the search button goes to this
	 * activity's onClick.
	 */
	private void initViews() {
		contentView = View.inflate(this, R.layout.activity_ordering,null);
		setContentView(contentView);
		backButton = (TextView) findViewById(R.id.textViewBack);
		backButton.setOnClickListener(this);
		// 订单
		TextView orderLabel = (TextView) findViewById(R.id.lblOrder);
		orderLabel.setOnClickListener(this);
		// 菜单
		menuLabel = (TextView) findViewById(R.id.lblMenu);
		menuLabel.setOnClickListener(this);
		modeLabel = (TextView) findViewById(R.id.lblMode);
		modeLabel.setOnClickListener(this);
		allLabel = (TextViewLine) findViewById(R.id.lblAll);
		allLabel.setOnClickListener(this);
		categoryIcon = (ImageView) findViewById(R.id.lblCategory);
		categoryIcon.setOnClickListener(this);
		cartBadgeImage = (TextView) findViewById(R.id.imgNumber);
		cartCountLabel = (TextView) findViewById(R.id.lblNumber);
		categoryGrid = (LhobaGridView) findViewById(R.id.gridCategory);
		tabTitles = createTabTitles();
		tabView = (LhobaTabView) this.findViewById(R.id.activity_main_lptab);
		tabView.setTitles(tabTitles);
		tabView.postInvalidate();
		tabView.setOnTabClickListener(new TabClickListener(this));
		this.findViewById(R.id.searchBtn).setOnClickListener(this);
		// The editor must be assigned before bindSearchListeners, which registers listeners on it.
		keywordEditor = ((EditText) this.findViewById(R.id.keyEditor));
		bindSearchListeners();
		// pageViews is handed to the adapter, and toggleMode later walks the same list to reach
		// each page.
		this.pagerAdapter = new FragmentsAdapter(
				getSupportFragmentManager(), pageViews);
		this.viewPager = ((ViewPager) this
				.findViewById(R.id.activity_main_news_tab_viewpager));
		this.viewPager.setAdapter(this.pagerAdapter);
		this.viewPager.setOnPageChangeListener(this.pageChangeListener);
		this.categoryGrid.setOnItemClickListener(new CategoryItemClickListener(
				this));
	}

	/**
	 * 加入到待到名单
	 */
	private void joinOrder(Bundle bundle) {
		// The carteid and addition fields are updated here, but the local shopId below does not
		// update the shopId field.
		carteId = (bundle.getString("carteid"));
		addition = (bundle.getString("addition"));
		List requestParams = new ArrayList();
		String shopId = bundle.getString("shopid");
		requestParams.add(new BasicNameValuePair("shopid", shopId));
		requestParams.add(new BasicNameValuePair("userid", App.session.getUserId()));
		requestParams.add(new BasicNameValuePair("regcity", App.session.getRegCity()));
		requestParams.add(new BasicNameValuePair("city", bundle
				.getString("city")));
		requestParams.add(new BasicNameValuePair("carteid", bundle
				.getString("carteid")));
		requestParams.add(new BasicNameValuePair("addition", bundle
				.getString("addition")));
		// The request is sent to the city taken from the bundle; JoinNowCallback also receives the
		// bundle.
		RequestHandler orderRequest = new RequestHandler(this,
				SMethod.sJoinNow, requestParams, bundle.getString("city"));
		orderRequest.setListener(new JoinNowCallback(this, bundle));
		orderRequest.execute();
	}

	/**
	 * 菜品添加到购物车的飞入动画
	 * 
	 * @param starting
	 * @param dest
	 */
	private void animateToCart(View icon, int[] starting, int[] dest) {
		overlayContainer = null;
		// Each call adds another full-screen transparent layer to the decor view through
		// createOverlay.
		overlayContainer = createOverlay();
		overlayContainer.addView(icon);
		View viewToAnimate = placeView(overlayContainer, icon, starting);
		// The 30 px offset carries the icon past the destination's x. From {100, 500} to {600,
		// 1200}, deltaX = 600 - 100 + 30 = 530 and deltaY = 700.
		int deltaX = dest[0] - starting[0] + 30;
		int deltaY = dest[1] - starting[1];
		// Horizontal travel is linear while vertical travel below accelerates, so the combined
		// motion traces a curve rather than a straight line.
		TranslateAnimation down = new TranslateAnimation(0, deltaX, 0, 0);
		down.setInterpolator(new LinearInterpolator());
		down.setRepeatCount(0);
		down.setFillAfter(true);
		TranslateAnimation via = new TranslateAnimation(0, 0, 0, deltaY);
		via.setInterpolator(new AccelerateInterpolator());
		via.setRepeatCount(0);
		down.setFillAfter(true);
		// Passing false lets each child animation keep its own interpolator; setDuration gives
		// both children 800 ms.
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.setFillAfter(false);
		animationSet.addAnimation(via);
		animationSet.addAnimation(down);
		animationSet.setDuration(800);
		viewToAnimate.startAnimation(animationSet);
		// AnimationEndListener receives the icon so it can act on it when the flight ends.
		animationSet.setAnimationListener(new AnimationEndListener(this, icon));
	}

	private List createTabTitles() {
		return new ArrayList();
	}

	/**
	 * The underline is drawn only while showLine is true, and invalidate makes the label redraw
	 * with the new value.
	 */
	void setAllSelected(boolean isSelected) {
		if (isSelected) {
			allLabel.showLine = true;
			allLabel.invalidate();
		} else {
			allLabel.showLine = false;
			allLabel.invalidate();
		}
	}

	private void bindSearchListeners() {
		this.filteredDishes = new ArrayList();
		this.clearButton = (ImageView) findViewById(R.id.clearText);
		// One KeywordSearchListener serves the clear button's click, the editor's key events and
		// its text changes.
		KeywordSearchListener searchListener = new KeywordSearchListener(this);
		this.clearButton.setOnClickListener(searchListener);
		this.keywordEditor.setOnKeyListener(searchListener);
		this.keywordEditor.addTextChangedListener(searchListener);
	}

	/**
	 * loadingText is not read. Without extras no menu is requested and no order fields are set.
	 */
	private void loadIntentData(String loadingText) {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			extras.getInt("from");
			showMustPay = extras.getBoolean("showMustPay", false);
			shopId = extras.getString("shopid");
			city = extras.getString("city");
			// People and seat are stored before handleLaunchIntent runs, so submitNewOrder can
			// send them.
			setPeople(extras.getString("people"));
			setSeat(extras.getString("seat"));
			List regParams = new ArrayList();
			regParams.add(new BasicNameValuePair("shopid", extras
					.getString("shopid")));
			regParams.add(new BasicNameValuePair("city", extras
					.getString("city")));
			// An empty type is sent with the menu request.
			regParams.add(new BasicNameValuePair("type", ""));
			DishMenuHandler menuRequest = new DishMenuHandler(this, regParams);
			// DishMenuCallback is given the handler object as well as this activity.
			menuRequest.setListener(new DishMenuCallback(this,menuRequest));
			menuRequest.execute();
		}
	}

	final void applyFilter() {
		this.filteredDishes.clear();
		// Switching to page 0 makes the filtered list visible there.
		this.viewPager.setCurrentItem(0);
		// An empty keyword restores the full list. Otherwise the match is a case-sensitive
		// substring test on getName. filteredDishes is cleared and reused, so the page gets the
		// same list instance every time. dishPageView must already be assigned, or this throws
		// NullPointerException.
		String filterText = this.keyword;
		if (!filterText.equals("")) {
			for (ResultBean item : (List<ResultBean>) allDishes) {
				String name = item.getName();
				if (name.contains(filterText)) {
					this.filteredDishes.add(item);
				}
			}
			this.dishPageView.setDishes(this.filteredDishes);
			this.dishPageView.refresh();
		} else {
			this.dishPageView.setDishes(this.allDishes);
			this.dishPageView.refresh();
		}
	}

	private void handleLaunchIntent() {
		Intent i = getIntent();
		Bundle data = i.getExtras();
		// Branches: without carteid, "from" 7 places a carte order, 8 a shop order with fixed seat
		// and people, anything else a new order, and each of these then shows the reminder. With
		// carteid, "from" 1 only stores the seat, and every other value joins the existing order.
		if (data != null) {
			String carteId = data.getString("carteid");
			if (StringUtils.isEmpty(carteId)) {
				// Bundle.getInt returns 0 for a missing key, so a launch with no "from" and no
				// carteid takes the last branch and sets openType to 12.
				if (7 == data.getInt("from")) {
					this.fromType = data.getInt("from");
					submitOrderForCarte();
				} else if(8 == data.getInt("from")){
					this.openType = data.getInt("from");
					submitShopDineOrder();
				}else {
					openType = 12;
					submitNewOrder();
				}
				showWarningDialog();
			} else {
				this.carteId = carteId;
				this.addition = data.getString("addition");
				// No request is sent on this branch; carteId, addition and seat come from the
				// extras alone.
				if (data.getInt("from") == 1) {// 用户进入时获取座号
					this.setSeat(data.getString("seat"));
					// openType becomes 9 only when the extras ask for it; otherwise it keeps its
					// prior value.
					if (9 == data.getInt("openType")) {
						openType = 9;
					}
				}else if (data.getInt("from") == 4) {
					openType = 0;
					joinOrder(data);
				}else {
					joinOrder(data);
				}
			}
		}
	}
	
	/**
	 * 显示温馨提示
	 */
	private void showWarningDialog() {
		String message = getResources().getString(R.string.do_not_forgert_tool);
		ConfirmDialog confirmDialog = new ConfirmDialog(
				OrderingActivity.this, R.layout.layout_dialog_only_confirm,
				"温馨提示", message);
		confirmDialog.setCancelable(false);
		confirmDialog.setConfirmListener(new DialogCancelClickListener(
				OrderingActivity.this));
		confirmDialog.show();
	}

	/**
	 * 新建订单
	 */
	private void submitNewOrder() {
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		List requestParams = new ArrayList();
		requestParams.add(new BasicNameValuePair("shopid", data
				.getString("shopid")));
		requestParams.add(new BasicNameValuePair("userid", App.session.getUserId()));
		requestParams
				.add(new BasicNameValuePair("regcity", App.session.getRegCity()));
		requestParams.add(new BasicNameValuePair("city", data
				.getString("city")));
		String orderId = data.getString("orderid");

		// A missing orderid is sent as "0" and a missing shopname as "".
		if (orderId == null) {
			requestParams.add(new BasicNameValuePair("orderid", "0"));
		} else {
			requestParams.add(new BasicNameValuePair("orderid", data
					.getString("orderid")));
		}
		String shophName = data.getString("shopname");
		if (shophName == null) {
			requestParams.add(new BasicNameValuePair("shopname", ""));
		} else {
			requestParams.add(new BasicNameValuePair("shopname", data
					.getString("shopname")));
		}
		// Seat falls back to "" while people is sent as stored, which may be null when the extras
		// had none.
		requestParams.add(new BasicNameValuePair("seat", (this.seat == null ? "" : this.seat)));
		requestParams.add(new BasicNameValuePair("people", people));
		requestParams.add(new BasicNameValuePair("isprecarte", String.valueOf(0)));
		RequestHandler orderRequest = new RequestHandler(
				OrderingActivity.this, SMethod.sDineALaCarte,
				requestParams, data.getString("city"));
		orderRequest.setListener(new DineCarteCallback(
				OrderingActivity.this));
		orderRequest.execute();
	}
	
	/**
	 * Writes shopId, city, people and seat into fields, so later addDish calls and the QR code use
	 * these fixed values: one person, empty seat.
	 */
	private void submitShopDineOrder() {
		this.shopId = getIntent().getExtras().getString("shopid");
		this.city = getIntent().getExtras().getString("city");
		this.people = "1";
		this.seat = "";
		List requestParams = new ArrayList();
		requestParams.add(new BasicNameValuePair("shopid", this.shopId));
		requestParams.add(new BasicNameValuePair("userid", App.session.getUserId()));
		requestParams
				.add(new BasicNameValuePair("regcity", App.session.getRegCity()));
		requestParams.add(new BasicNameValuePair("city", this.city));
		requestParams.add(new BasicNameValuePair("orderid", "0"));
		requestParams.add(new BasicNameValuePair("shopname", getIntent().getExtras().getString("shopname")));
		requestParams.add(new BasicNameValuePair("seat", this.seat));
		requestParams.add(new BasicNameValuePair("people", this.people));
		// isprecarte is 1 here and 0 in the other two order requests.
		requestParams.add(new BasicNameValuePair("isprecarte", String.valueOf(1)));
		RequestHandler orderRequest = new RequestHandler(
				OrderingActivity.this, SMethod.sDineALaCarte,
				requestParams, getIntent().getExtras().getString("city"));
		orderRequest.setListener(new DineCarteCallback(
				OrderingActivity.this));
		orderRequest.execute();
	}

	/**
	 * This builds the same parameters as submitNewOrder but calls sDineALaCarteOrder and reports
	 * to DineCarteCallback.
	 */
	private void submitOrderForCarte() {
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		List requestParams = new ArrayList();
		requestParams.add(new BasicNameValuePair("shopid", data
				.getString("shopid")));
		requestParams.add(new BasicNameValuePair("userid", App.session.getUserId()));
		requestParams
				.add(new BasicNameValuePair("regcity", App.session.getRegCity()));
		requestParams.add(new BasicNameValuePair("city", data
				.getString("city")));
		String orderId = data.getString("orderid");

		if (orderId == null) {
			requestParams.add(new BasicNameValuePair("orderid", "0"));
		} else {
			requestParams.add(new BasicNameValuePair("orderid", data
					.getString("orderid")));
		}
		String shophName = data.getString("shopname");
		if (shophName == null) {
			requestParams.add(new BasicNameValuePair("shopname", ""));
		} else {
			requestParams.add(new BasicNameValuePair("shopname", data
					.getString("shopname")));
		}
		requestParams.add(new BasicNameValuePair("seat", (this.seat == null ? "" : this.seat)));
		requestParams.add(new BasicNameValuePair("people", people));
		requestParams.add(new BasicNameValuePair("isprecarte", String.valueOf(0)));
		RequestHandler orderRequest = new RequestHandler(
				OrderingActivity.this, SMethod.sDineALaCarteOrder,
				requestParams, data.getString("city"));
		orderRequest.setListener(new DineCarteCallback(
				OrderingActivity.this));
		orderRequest.execute();
	}

	/**
	 * Any earlier scheduler is shut down first, so at most one is kept. shutdownNow also
	 * interrupts a PollTask already running.
	 */
	final void startPolling() {
		if (this.scheduler != null) {
			this.scheduler.shutdownNow();
			this.scheduler = null;
		}
		this.scheduler = Executors.newSingleThreadScheduledExecutor();
		// PollTask is scheduled once, 2 seconds from now.
		this.scheduler.schedule(new PollTask(this), 2, TimeUnit.SECONDS);
	}

	final void stopPolling() {
		if (this.scheduler != null) {
			this.scheduler.shutdownNow();
			this.scheduler = null;
		}
	}

	private void showQrCode() {
		// The dialog is shown first, then its window is resized and given the QR layout.
		AlertDialog dlg = new AlertDialog.Builder(this,
				R.style.dialogStyle).create();
		dlg.show();
		Window window = dlg.getWindow();
		Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
		// The width is 80 percent of the screen: on a 1080 px wide display this gives 864 px.
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		window.setAttributes(p); // 设置生效
		// FLAG_ALT_FOCUSABLE_IM keeps the input method from treating this window as a text-entry
		// target.
		window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(R.layout.layout_order_oqcode);
		ImageView qrCodeImage = (ImageView) window
				.findViewById(R.id.imgQrCode);
		// peopleText carries the people value, not the seat, and falls back to "1" when people is
		// null or empty.
		String peopleText = StringUtils.isEmpty(this.people) ? "1" : this.people;
		// Fields are joined with colons, and a null field is written as the text "null". With
		// shopId 10, city sz, carteId 55, addition 2, seat A3 and people 4, the text is
		// "10:sz:55:2:A3:4".
		StringBuilder sb = new StringBuilder(String.valueOf(this.shopId)).append(":").append(this.city)
				.append(":").append(carteId)
				.append(":").append(this.addition)
				.append(":").append(this.seat)
				.append(":").append(peopleText);
		String result = sb.toString();
		try {
			// The joined text is Base64-encoded from its UTF-8 bytes and prefixed with
			// "SLHOBAJOIN:".
			result = new StringBuilder("SLHOBAJOIN:").append(Base64Codec.encode(result.getBytes("utf-8"))).toString();
		} catch (UnsupportedEncodingException e) {
			// On this path result stays as the plain joined text without the prefix, and the code
			// is still drawn from it.
			AppUtils.logMessage(this,
					getString(R.string.qr_create_error));
		}
		AppUtils.showQrCode(result, qrCodeImage);
	}

	private void openOrderDetail() {
		Intent intent = new Intent(this, OrderDetailActivity.class);
		intent.putExtra("shopid", this.shopId);
		intent.putExtra("city", this.city);
		intent.putExtra("carteid", this.carteId);
		intent.putExtra("addition", this.addition);
		intent.putExtra("seat", this.seat);
		intent.putExtra("people", this.people);
		intent.putExtra("showMustPay", this.showMustPay);
		intent.putExtra("from", this.fromType);
		intent.putExtra("openType", this.openType);
		// Request code 3; onActivityResult reacts to the result code only, not to this code.
		startActivityForResult(intent, 3);
	}

	private void toggleMode() {
		// Flips 1 to 2 and 2 to 1; any other value becomes 1.
		this.listMode = (this.listMode == 1 ? 2 : 1);
		for (FoodListFragment p : (List<FoodListFragment>) this.pageViews) {
			p.setListMode(this.listMode);
		}
		Drawable modeIcon = getResources().getDrawable(R.drawable.icon_qhlist);
		if (this.listMode == 2) {
			modeIcon = getResources().getDrawable(R.drawable.icon_qhgg);
		}
		// Bounds must be set explicitly because setCompoundDrawables draws the drawable at its
		// bounds.
		modeIcon.setBounds(0, 0, modeIcon.getMinimumWidth(),
				modeIcon.getMinimumHeight());
		this.modeLabel.setCompoundDrawables(null, modeIcon, null, null);
	}

	/**
	 * The layer fills the decor view with a transparent background, so animated icons can fly
	 * above the whole screen.
	 */
	private ViewGroup createOverlay() {
		ViewGroup v = (ViewGroup) getWindow().getDecorView();
		LinearLayout newView = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		newView.setLayoutParams(params);
		// Every layer gets the same id, Integer.MAX_VALUE.
		newView.setId(Integer.MAX_VALUE);
		newView.setBackgroundResource(android.R.color.transparent);
		v.addView(newView);
		return newView;
	}

	/**
	 * Uses the editor's window token, so keywordEditor must already be assigned.
	 */
	final void hideKeyboard() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(this.keywordEditor.getWindowToken(),
						0);
	}

	/**
	 * Confirm goes to BackConfirmListener and cancel to DialogCancelClickListener; neither closes
	 * the screen directly here.
	 */
	private void handleBack() {
		if (!this.canExit) {
			ConfirmDialog dialog = new ConfirmDialog(
					OrderingActivity.this, "提示",getResources().getString(R.string.order_back_info));
			dialog.setConfirmListener(new BackConfirmListener(
					OrderingActivity.this));
			// 取消按钮
			dialog.setCancelListener(new DialogCancelClickListener(
					OrderingActivity.this));
			dialog.show();
		} else {
			finish();
		}
	}

	public void setSeat(String s) {
		this.seat = s;// 保存座号
	}

	/**
	 * 添加菜品
	 */
	public void addDish(String carteId, String number) {
		// Set before the request, so updateCartCount counts refreshes even if this request fails.
		hasAddedDish = true;
		List requestParams = new ArrayList();
		requestParams.add(new BasicNameValuePair("shopid", this.shopId));
		requestParams.add(new BasicNameValuePair("userid", App.session.getUserId()));
		requestParams.add(new BasicNameValuePair("city", this.city));
		requestParams.add(new BasicNameValuePair("carteid", this.carteId));
		requestParams.add(new BasicNameValuePair("addition", this.addition));
		// With dish id "305" and number "2" the value is "305:1:2".
		requestParams.add(new BasicNameValuePair("dishes", carteId+":1:"+number));
		RequestHandler orderRequest = new RequestHandler(
				OrderingActivity.this, SMethod.sAddDishes, requestParams,
				this.city);
		orderRequest.loadingMessage = "";//此处是切换为不显示圈
		orderRequest.setListener(new OrderDetailEmptyCallback(
				OrderingActivity.this));
		orderRequest.execute();

	}

	/**
	 * 更新购物车标签
	 * @param isRefresh
	 */
	public void updateCartCount(boolean isRefresh) {
		// Counts one per refreshed call once any dish was added. After addDish, two calls with
		// true give a count of 2.
		if (isRefresh && hasAddedDish) {
			this.cartCount += 1;
		}
		// The badge is shown once the count is above zero and is not hidden here again.
		if (this.cartCount > 0) {
			this.cartBadgeImage.setVisibility(View.VISIBLE);
			this.cartCountLabel.setVisibility(View.VISIBLE);
		}
		this.cartCountLabel.setText(Integer.toString(this.cartCount));
	}

	public void setPeople(String text) {
		this.people = text;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// 界面跳转接收返回值使用
		switch (resultCode) {
		// Result code 2 from the detail screen is passed up to this screen's caller before it
		// closes.
		case 2:
			this.setResult(2);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// Ids with no case are ignored.
		switch (view.getId()) {
		case R.id.textViewBack:
			handleBack();
			break;
		// 切换列表模式
		case R.id.lblMode:
			toggleMode();
			break;
		// 显示订单二维码
		case R.id.lblOrder:
			showQrCode();
			break;
		case R.id.lblAll:
			// Also the page applyFilter switches to.
			this.viewPager.setCurrentItem(0);
			break;
		// 展开显示所有分类，gridview
		case R.id.lblCategory:
			// Showing the grid hides the pager and the reverse, so only one of them is visible at
			// a time.
			if (!this.categoryExpanded) {
				this.categoryExpanded = true;
				this.categoryGrid.setVisibility(View.VISIBLE);
				this.viewPager.setVisibility(View.GONE);
				Drawable gridIcon = getResources().getDrawable(
						R.drawable.icon_classup);
				gridIcon.setBounds(0, 0, gridIcon.getMinimumWidth(),
						gridIcon.getMinimumHeight());
				this.categoryIcon.setImageDrawable(gridIcon);
			} else {
				this.categoryExpanded = false;
				this.categoryGrid.setVisibility(View.GONE);
				this.viewPager.setVisibility(View.VISIBLE);
				Drawable gridIcon = getResources().getDrawable(
						R.drawable.icon_classdown);
				gridIcon.setBounds(0, 0, gridIcon.getMinimumWidth(),
						gridIcon.getMinimumHeight());
				this.categoryIcon.setImageDrawable(gridIcon);
			}
			break;
		// 查询本桌订单
		case R.id.lblMenu:
			openOrderDetail();
			break;
		// 搜索
		case R.id.searchBtn:
			// Focus is cleared and the keyboard hidden before filtering by the current keyword.
			this.keywordEditor.clearFocus();
			hideKeyboard();
			applyFilter();
			break;
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must exist before loadIntentData and handleLaunchIntent, because their requests
		// and dialogs use this activity.
		super.onCreate(savedInstanceState);
		initViews();
		loadIntentData("");
		handleLaunchIntent();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Shuts down the scheduler so PollTask cannot run after the screen is gone.
		stopPolling();
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// handleBack decides whether to close. The method returns false for every key and does not
		// call super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
		}
		return false;
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	protected void onRestart() {
		// Polling starts when the screen comes back from being stopped; onCreate does not start
		// it.
		startPolling();
		super.onRestart();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onStart()
	 */
	@Override
	protected void onStart() {
		
		super.onStart();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onStop()
	 */
	@Override
	protected void onStop() {
		// Pairs with onRestart: polling runs only between restart and stop.
		stopPolling();
		super.onStop();
	}

	
}
