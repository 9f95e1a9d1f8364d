/*
 * Builds the app's home screen inside a sliding-menu activity. onCreate sets up the left menu and
 * binds views and click handlers, then starts three network requests: the banner list, the
 * nearby-shop list and, when a saved flag exists, a login request, each sent through a handler
 * object given this activity and a listener. initBanner binds bannerItems to the pager and its
 * page dots, and a single-thread scheduler, started in onRestart and shut down in onStop, runs a
 * periodic task built from this activity. One onClick dispatches every registered view by id and
 * gates the quick-action buttons behind App.requireLoginNoTarget. The area popup is built on first
 * use and then reused, and its district list is rebuilt from CityDao each time it opens.
 */
package cn.zaldalio.lhoba.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.adapter.AreaAdapter;
import cn.zaldalio.lhoba.adapter.BusinessListAdapter;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.database.CityDao;
import cn.zaldalio.lhoba.database.DataStore;
import cn.zaldalio.lhoba.adapter2.AdvPagerAdapter;
import cn.zaldalio.lhoba.model.LabeledEntry;
import cn.zaldalio.lhoba.model.UserInfo;
import cn.zaldalio.lhoba.net.AdListHandler;
import cn.zaldalio.lhoba.net.LoginHandler;
import cn.zaldalio.lhoba.net.ShopListHandler;
import cn.zaldalio.lhoba.util.AppUtils;
import cn.zaldalio.lhoba.util.Base64Codec;
import cn.zaldalio.lhoba.util.MessageUtils;
import cn.zaldalio.lhoba.view.LeftMenuFragment;
import cn.zaldalio.lhoba.view.LhobaGridView;
import cn.zaldalio.lhoba.view.slidingmenu.SlidingMenu;
import cn.zaldalio.lhoba.view.slidingmenu.app.BaseSlidingActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.frederico.showtipsview.ShowTipsBuilder;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseSlidingActivity implements
		View.OnClickListener {
	/**
	 * Obtained from getSlidingMenu in initSlidingMenu; the menu button in onClick toggles it.
	 */
	protected SlidingMenu slidingMenu;

	/**
	 * Time in ms of the back press that last showed the exit toast. It starts at 0, so the first
	 * press always shows the toast.
	 */
	private long lastBackPressTime;

	LeftMenuFragment leftMenuFragment;

	private ImageView ivMenu;

	ArrayList<UserInfo> bannerItems = new ArrayList<UserInfo>();

	/**
	 * Raw map from image URL to a SoftReference holding a Bitmap; loadPromotion only uses an entry
	 * whose referent has not been cleared.
	 */
	private Map imageCache = new HashMap();

	/**
	 * Replaced on every startScheduler call; null until the first one.
	 */
	private ScheduledExecutorService scheduler;
	int pageIndex = 0;
	public AdvPagerAdapter bannerAdapter;

	TextView titleView;

	/**
	 * Holds only the dots that have a matching banner item, in order; initBanner rebuilds it.
	 */
	List dotViews;

	private LinearLayout optionLayout;
	TextView optionView;
	private ImageView optionIcon;


	ListView businessList;
	BusinessListAdapter businessAdapter;


	private LinearLayout quickDineIn;
	private LinearLayout quickTakeout;
	private LinearLayout quickPreOrder;
	private LinearLayout quickCurrentOrder;
	private LinearLayout quickCheckout;
	private LinearLayout quickQrCode;
	private LinearLayout quickScan;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initSlidingMenu();
		setContentView(R.layout.activity_main);

		// Must run before loadPromotion and the tips, which write to optionView and optionIcon and
		// target ivMenu.
		initViews();

		initQuickButtons();

		loadPromotion();

		loadNearbyBusinesses();

		registerUser();

		// Runs last, because the tip targets ivMenu, which initViews assigns.
		showGuideIfFirstRun();
	}

	/**
	 * A missing key reads as true, so the menu tip shows once and the flag is then stored as
	 * false; commit writes synchronously before returning.
	 */
	final void showGuideIfFirstRun() {
		SharedPreferences pref = this.getSharedPreferences("shoudShowGuide",
				Context.MODE_PRIVATE);
		boolean shoudShowGuide = pref.getBoolean("shoudShowGuide", true);
		if (shoudShowGuide == true) {
			showMenuTip();
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("shoudShowGuide", false);
			editor.commit();
		}
	}

	/**
	 * Sends a shop query for the session city with price bounds 0 to 99999, empty cuisine and
	 * keyword, and offset 1; the result goes to a ListAdapterUpdateCallback built with this
	 * activity.
	 */
	private void loadNearbyBusinesses() {
		// Fixed pattern with at least three integer digits and eight decimals: longitude 116.4
		// becomes "116.40000000", and 3.5 becomes "003.50000000".
		java.text.DecimalFormat df = new java.text.DecimalFormat("000.00000000");
		String lng = df.format(App.session.getLongitude());
		String lat = df.format(App.session.getLatitude());
		MessageUtils.logInfo("当前经纬度：" + lng + " " + lat);
		List<NameValuePair> params_1 = new ArrayList<NameValuePair>();
		params_1.add(new BasicNameValuePair("city", App.session.getCityId()));
		params_1.add(new BasicNameValuePair("max", "99999"));
		params_1.add(new BasicNameValuePair("min", "0"));
		params_1.add(new BasicNameValuePair("cuisine", ""));
		params_1.add(new BasicNameValuePair("key", ""));
		params_1.add(new BasicNameValuePair("lng", lng));
		params_1.add(new BasicNameValuePair("lat", lat));
		params_1.add(new BasicNameValuePair("offset", "1"));
		ShopListHandler handler = new ShopListHandler(this, params_1);
		handler.setListener(new ListAdapterUpdateCallback(this));
		handler.execute();
	}

	private void initViews() {
		mainLayout = (RelativeLayout) findViewById(R.id.layMain);
		ivMenu = (ImageView) findViewById(R.id.imgBtnMenu);
		ivMenu.setOnClickListener(this);
		((Button) findViewById(R.id.btnSearch)).setOnClickListener(this);
		select1View = (TextView) findViewById(R.id.lblSelect1);
		select1View.setOnClickListener(this);
		select2View = (TextView) findViewById(R.id.lblSelect2);
		select2View.setOnClickListener(this);
		cityAreaView = (TextView) findViewById(R.id.lblCityArea);
		cityAreaView.setOnClickListener(this);

		// Shows the city alone when no area is set, otherwise "City-Area".
		if (App.session.getAreaName().equals(""))
			cityAreaView.setText(App.session.getCityName());
		else {
			cityAreaView.setText(App.session.getCityName() + "-"
					+ App.session.getAreaName());
		}
		((ImageView) findViewById(R.id.lblMap)).setOnClickListener(this);

		((TextView) findViewById(R.id.lblPromotion)).setOnClickListener(this);

		keywordInput = (EditText) findViewById(R.id.txtKeyword);

		titleView = (TextView) findViewById(R.id.lblTitle);
		detailButton = (Button) findViewById(R.id.lblDetail);
		detailButton.setOnClickListener(this);

		optionLayout = (LinearLayout) findViewById(R.id.layOption);

		optionView = (TextView) findViewById(R.id.lblOption);

		optionIcon = (ImageView) findViewById(R.id.imgOptionIco);

		// Created empty here so showAreaPopup can hand them to its adapters and fill them later.
		cityList = new ArrayList();
		hotCityList = new ArrayList();

		bannerPager = (ViewPager) findViewById(R.id.vp);
		bannerPager
				.setOnPageChangeListener(new BannerPageChangeListener(this));
	}

	/**
	 * Two independent parts: an asynchronous ad request for the session city, then a synchronous
	 * read of cached option JSON from DataStore, which is closed right after reading.
	 */
	final void loadPromotion() {
		List<NameValuePair> params_1 = new ArrayList<NameValuePair>();
		params_1.add(new BasicNameValuePair("city", App.session.getCityId()));
		AdListHandler handler = new AdListHandler(this, params_1);
		handler.setListener(new BannerListCallback(this));
		handler.execute();

		DataStore store = new DataStore(this);
		String json = store.getOptionData();
		store.close();

		// An empty or absent cache leaves the option row untouched.
		if (TextUtils.isEmpty(json) == false) {
			try {
				JSONObject jsonObj = new JSONObject(json);
				// The inner catch handles a missing "img" or "txt" key, and the outer one handles
				// unparsable JSON. In both cases the steps already done are kept, and optionLayout
				// is not made visible.
				try {
					String image = jsonObj.getString("img");
					optionView.setText(jsonObj.getString("txt"));
					// The text is stored both as the label and as the view's tag.
					optionView.setTag(jsonObj.getString("txt"));
					optionView
							.setOnClickListener(new PhoneClickListener(this));
					optionIcon.setTag(image);
					if (!TextUtils.isEmpty(image)) {
						// The cached bitmap is used only when both the map entry and its referent
						// exist; otherwise ImageLoader fetches the URL into optionIcon.
						if (imageCache.get(image) != null
								&& ((SoftReference) imageCache.get(image))
										.get() != null) {
							optionIcon
									.setImageBitmap((Bitmap) ((SoftReference) imageCache
											.get(image)).get());
						} else {
							ImageLoader.getInstance()
									.displayImage(image, optionIcon);
						}
					}
					// Reached only after every key was read without error.
					optionLayout.setVisibility(View.VISIBLE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}
	}

	/**
	 * Call after bannerItems has been filled. The dots and the title depend on its size at this
	 * moment.
	 */
	final void initBanner() {
		bannerAdapter = new AdvPagerAdapter(this, bannerItems, true);
		bannerPager.setAdapter(bannerAdapter);

		dotViews = new ArrayList();
		// The second argument is a 1-based count. With 3 banner items, v_dot0 to v_dot2 are shown
		// and added to dotViews, and v_dot3 to v_dot9 are hidden. Items past the tenth get no dot.
		addDotIfNeeded(findViewById(R.id.v_dot0), 1);
		addDotIfNeeded(findViewById(R.id.v_dot1), 2);
		addDotIfNeeded(findViewById(R.id.v_dot2), 3);
		addDotIfNeeded(findViewById(R.id.v_dot3), 4);
		addDotIfNeeded(findViewById(R.id.v_dot4), 5);
		addDotIfNeeded(findViewById(R.id.v_dot5), 6);
		addDotIfNeeded(findViewById(R.id.v_dot6), 7);
		addDotIfNeeded(findViewById(R.id.v_dot7), 8);
		addDotIfNeeded(findViewById(R.id.v_dot8), 9);
		addDotIfNeeded(findViewById(R.id.v_dot9), 10);
		
		if (bannerItems.size()>0)
			titleView.setText(bannerItems.get(0).getText());
	}

	/**
	 * Runs only when the stored "flag" is non-empty. It sends the stored phone as userid, the
	 * stored name, the coordinates as plain Double strings (not the fixed pattern used for the
	 * shop query) and a registration id. The callback receives the phone and name.
	 */
	private void registerUser() {
		SharedPreferences preferences = this.getSharedPreferences("lhoba_data",
				Context.MODE_PRIVATE);
		String flag = preferences.getString("flag", "");
		String user = preferences.getString("phone", "");
		String username = preferences.getString("name", "");

		if (!flag.equals("")) {
			List<NameValuePair> params_1 = new ArrayList<NameValuePair>();
			params_1.add(new BasicNameValuePair("userid", user));
			params_1.add(new BasicNameValuePair("name", username));

			params_1.add(new BasicNameValuePair("lng", Double
					.toString(App.session.getLongitude())));
			params_1.add(new BasicNameValuePair("lat", Double
					.toString(App.session.getLatitude())));
			String registrationid = cn.jpush.android.b.f
					.d(getApplicationContext());
			params_1.add(new BasicNameValuePair("registrationid",
					registrationid));
			LoginHandler handler = new LoginHandler(this, params_1);
			handler.setListener(new RegisterSuccessCallback(this, user,
					username));
			handler.execute();
		}
	}

	private void initSlidingMenu() {
		// Configures fade and behind-scroll at 0.5 each, plus a shadow from resources; the integer
		// modes are the library's own constants.
		slidingMenu = getSlidingMenu();
		slidingMenu.setMode(0);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.5f);
		slidingMenu.setTouchModeAbove(0);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setFadeEnabled(true);
		slidingMenu.setBehindScrollScale(0.5f);
		leftMenuFragment = new LeftMenuFragment();
		// The menu layout is set before the transaction that places leftMenuFragment into
		// main_left_fragment.
		setMenuLayout(R.layout.layout_left_menu);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_left_fragment, leftMenuFragment).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	/**
	 * Back press example: a press at t=10000 shows the toast; a press at t=11500 (1500 ms later,
	 * not over 2000) exits; a press at t=12500 instead (2500 ms later) shows the toast again and
	 * resets the time. The menu key is reported as handled, and other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				System.exit(0);
				finish();
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// the menu key is consumed without action
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	/**
	 * The dialog is shown before its window's content is replaced, and the QR image view is looked
	 * up in that window afterwards.
	 */
	private void showQrCodeDialog() {
		AlertDialog dlg = new AlertDialog.Builder(MainActivity.this,
				R.style.dialogStyle).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.layout_main_qrcode);

		ImageView qr = (ImageView) window.findViewById(R.id.imgQrCode);
		String content = "http://a.app.qq.com/o/simple.jsp?pkgname=cn.zaldalio.lhoba&tag=SLHOBASHARE&userid=";
		// The user id's UTF-8 bytes are Base64-encoded and appended. If the encoding fails, a
		// message is logged and the code for the bare prefix is still shown.
		try {
			content += Base64Codec.encode(App.session.getUserId().getBytes("utf-8"));
		} catch (UnsupportedEncodingException ex) {
			AppUtils.logMessage(this, this.getString(R.string.qr_create_error));
		}
		AppUtils.showQrCode(content, qr);
	}

	private void openOrderHistory() {
		Intent intent = new Intent(MainActivity.this, OrderHistoryActivity.class);
		intent.putExtra("hiskbn", "1");
		startActivity(intent);
	}

	private void openBusinessSearch() {
		Intent intent = new Intent(MainActivity.this, BusinessActivity.class);
		intent.putExtra("spentmax", "");
		intent.putExtra("cuisine", "");
		intent.putExtra("searchkey", "");
		startActivity(intent);
	}

	/**
	 * Any previous executor is shut down first, so repeated restarts do not leave two banner tasks
	 * running. The task first runs after 1 s, then every 2 s.
	 */
	final void startScheduler() {
		stopScheduler();
		scheduler = null;
		scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.scheduleAtFixedRate(new BannerAutoScrollTask(this), 1, 2,
				TimeUnit.SECONDS);
	}

	/**
	 * shutdown stops further scheduled runs but does not interrupt a run in progress.
	 */
	private void stopScheduler() {
		if (scheduler != null) {
			scheduler.shutdown();
		}
	}

	/**
	 * Each tip decodes its title bitmap from resources and dims the background at alpha 50.
	 */
	public void showMenuTip() {

		Bitmap title = BitmapFactory.decodeResource(getResources(),
				R.drawable.words_1);

		new ShowTipsBuilder(this).setTarget(ivMenu).setButtonText("朕知道了")
				.setTitleBitmap(title).setBackgroundAlpha(50)
				.setCallback(new FirstTipsGotItListener(this)).build()
				.show(this);
	}

	public void showDineInTip() {
		Bitmap title = BitmapFactory.decodeResource(getResources(),
				R.drawable.words_2);

		new ShowTipsBuilder(this)
				.setTarget(findViewById(R.id.quick_btn_dianneidiancai_image))
				.setTitleBitmap(title).setButtonText("朕知道了")
				.setBackgroundAlpha(50)
				.setCallback(new SecondTipsGotItListener(this)).build()
				.show(this);
	}

	public void showTakeoutTip() {
		Bitmap title = BitmapFactory.decodeResource(getResources(),
				R.drawable.words_3);

		new ShowTipsBuilder(this)
				.setTarget(findViewById(R.id.quick_btn_tiqiandiancai_image))
				.setButtonText("朕知道了").setTitleBitmap(title)
				.setBackgroundAlpha(50)
				.setCallback(new ThirdTipsGotItListener(this)).build()
				.show(this);
	}

	/**
	 * Unlike the other three tips, this one sets no callback.
	 */
	public void showPreOrderTip() {
		Bitmap title = BitmapFactory.decodeResource(getResources(),
				R.drawable.words_4);

		new ShowTipsBuilder(this)
				.setTarget(findViewById(R.id.quick_btn_tiqiandingwei_image))
				.setTitleBitmap(title).setButtonText("朕知道了")
				.setBackgroundAlpha(50).build().show(this);
	}

	public void initQuickButtons() {
		quickDineIn = (LinearLayout) findViewById(R.id.quick_btn_dianneidiancai);
		quickTakeout = (LinearLayout) findViewById(R.id.quick_btn_tiqiandiancai);
		quickPreOrder = (LinearLayout) findViewById(R.id.quick_btn_tiqiandingwei);
		quickCurrentOrder = (LinearLayout) findViewById(R.id.quick_btn_dangqiandingdan);
		quickCheckout = (LinearLayout) findViewById(R.id.quick_btn_jiezhang);
		quickQrCode = (LinearLayout) findViewById(R.id.quick_btn_qcode);
		quickScan = (LinearLayout) findViewById(R.id.quick_btn_scan);
		quickDineIn.setOnClickListener(this);
		quickTakeout.setOnClickListener(this);
		quickPreOrder.setOnClickListener(this);
		quickCurrentOrder.setOnClickListener(this);
		quickCheckout.setOnClickListener(this);
		quickQrCode.setOnClickListener(this);
		quickScan.setOnClickListener(this);
		findViewById(R.id.searchBar).setOnClickListener(this);
		findViewById(R.id.to_business_list).setOnClickListener(this);
		businessList = (ListView) findViewById(R.id.lstBusinesse);
		// Created with no data. The height fix below measures whatever count the adapter reports
		// at this point.
		businessAdapter = new BusinessListAdapter(this, null, 0);
		businessList.setAdapter(businessAdapter);
		fixListViewHeight(businessList);
	}

	private EditText keywordInput;

	private RelativeLayout mainLayout;

	private Button detailButton;

	List cityList;

	private AreaAdapter cityAdapter;

	List hotCityList;

	private AreaAdapter hotCityAdapter;

	private TextView cityView;

	private TextView select1View;

	private TextView select2View;


	PopupWindow areaPopup;

	TextView cityAreaView;

	/**
	 * Receives message 100 queued by onClick 3000 ms after the area popup opens.
	 */
	Handler dismissHandler = new MainHandler(this);

	/**
	 * The first call inflates the content, creates both adapters, copies the hot cities and sizes
	 * the popup to the screen width; later calls only notify the city adapter. Every call then
	 * rebuilds cityList when a city is set, dims the window and shows the popup.
	 */
	private void showAreaPopup(View v) {
		if ( areaPopup == null) {
			View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.layout_area_select, null);
			LhobaGridView gridView = (LhobaGridView) contentView
					.findViewById(R.id.activity_main_lpgrid);
			cityAdapter = new AreaAdapter(this, cityList, gridView);
			gridView.setAdapter(cityAdapter);
			gridView.setOnItemClickListener(new LocationItemClickListener(this));
			
			LhobaGridView gridView1 = (LhobaGridView) contentView
					.findViewById(R.id.gridHotCity);
			
			hotCityAdapter = new AreaAdapter(this, hotCityList, gridView);
			gridView1.setAdapter(hotCityAdapter);
			gridView1.setOnItemClickListener(new HotCityItemClickListener(this));
			
			// Hot cities are copied into new LabeledEntry objects with their key and value. This
			// happens only on the first build, so hotCityList never gets duplicates.
			List hots=new CityDao().getHotCities();
			for(int i=0;i<hots.size();i++)
			{
				LabeledEntry item=new LabeledEntry();
				item.setKey(((LabeledEntry)hots.get(i)).getKey());
				item.setValue(((LabeledEntry) hots.get(i)).getValue());
				hotCityList.add(item);
			}
			hotCityAdapter.notifyDataSetChanged();
			

			TextView selectCity = (TextView) contentView
					.findViewById(R.id.lblSelectCity);
			selectCity.setOnClickListener(new OpenCityListClickListener(this));

			cityView = (TextView) contentView.findViewById(R.id.lblCity);
			cityView.setText("当前城市：" +App.session.getCityName());
			cityView.setOnClickListener(new CityListLauncherClickListener(this));

			gridView.postInvalidate();
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			areaPopup = new PopupWindow(contentView, dm.widthPixels,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			cityAdapter.notifyDataSetChanged();
		}

		// With a city set, the list becomes "全部" followed by the value of each district for the
		// session city id. With no city, the previous list is kept.
		if (!App.session.getCityName().equals("")) {

			cityList.clear();
			cityAdapter.setNotifyOnChange(true);
			List items = new CityDao().getDistricts(App.session.getCityId());
			cityList.add(new LabeledEntry("全部"));
			for (int i = 0; i < items.size(); i++) {
				cityList.add(new LabeledEntry(((LabeledEntry) items.get(i)).getValue()));
			}
		}
		cityView.setText("当前城市：" + App.session.getCityName());

		final ColorDrawable colorTransparent = new ColorDrawable(0x90000000);
		areaPopup.setBackgroundDrawable(colorTransparent);
	
		ColorDrawable dw = new ColorDrawable(0x00000000);
		areaPopup.setBackgroundDrawable(dw);
		// Dims the whole activity window to 40% alpha while the popup is up.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);

		// Focusable plus outside-touchable with a background set lets a touch outside the popup
		// dismiss it.
		areaPopup.setFocusable(true);
		areaPopup.setOutsideTouchable(true);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The popup width equals the screen width, so the offset is 0: on a 1080 px screen, 540 -
		// 540 = 0.
		int xPos = wm.getDefaultDisplay().getWidth() / 2
				- areaPopup.getWidth() / 2;

		areaPopup.showAsDropDown(v, xPos, 10);
		areaPopup.setOnDismissListener(new AreaPopupDismissListener(this));
	}

	ViewPager bannerPager;

	private void addDotIfNeeded(View dotView, int operand) {
		if (bannerItems.size() >= operand) {
			dotViews.add(dotView);
			dotView.setVisibility(View.VISIBLE);
		} else {
			dotView.setVisibility(View.GONE);
		}
	}


	/**
	 * Sizes the list to show every row at once by summing each row's measured height (measured
	 * with unspecified specs) plus the dividers between rows. Example: 3 rows of 120 px with a 2
	 * px divider give 360 + 2*2 = 364 px.
	 */
	void fixListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (adapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.imgBtnMenu: {
			slidingMenu.toggle();
			break;
		}
		case R.id.lblCityArea:
			showAreaPopup(v);
			// Queues message 100 for dismissHandler 3000 ms after the popup opens.
			dismissHandler.sendEmptyMessageDelayed(100, 3000);
			break;
		case R.id.lblPromotion:
			i = new Intent(getApplicationContext(), PromotionActivity.class);
			startActivity(i);
			break;
		case R.id.lblMap: {
			i = new Intent(getApplicationContext(), MapActivity.class);
			startActivity(i);
			break;
		}
		case R.id.quick_btn_dianneidiancai: {
			// Each quick action proceeds only when App.requireLoginNoTarget returns true. Dine-in
			// and scan open the same scanner screen.
			if(App.requireLoginNoTarget(this))
			{
				Intent intent = new Intent(this, QRCodeScanActivity.class);
			    startActivity(intent);
			}
			break;
		}
		case R.id.quick_btn_tiqiandiancai: {
			if(App.requireLoginNoTarget(this))
			{
				Intent intent = new Intent(this, BusinessActivity.class);
				// openType 2 here and 1 for the pre-order button select the BusinessActivity mode.
				intent.putExtra("openType", 2);
				startActivity(intent);
			}
			break;
		}
		case R.id.quick_btn_tiqiandingwei: {
			if(App.requireLoginNoTarget(this))
			{
				Intent intent = new Intent(this, BusinessActivity.class);
				intent.putExtra("openType", 1);
				startActivity(intent);
			}
			break;
		}
		case R.id.quick_btn_dangqiandingdan: {
			if(App.requireLoginNoTarget(this))
			{
				Intent intent = new Intent(this, CurrentOrderListActivity.class);
		        startActivity(intent);
			}
			break;
		}
		case R.id.quick_btn_jiezhang: {
			if(App.requireLoginNoTarget(this))
			{
				openOrderHistory();
			}
			break;
		}
		case R.id.quick_btn_qcode: {
			if(App.requireLoginNoTarget(this))
			{
				showQrCodeDialog();
			}
			break;
		}
		case R.id.quick_btn_scan: {
			if(App.requireLoginNoTarget(this))
			{
				Intent intent = new Intent(this,
						QRCodeScanActivity.class);
				startActivity(intent);
			}
			break;
		}
		case R.id.searchBar:
			openBusinessSearch();
			break;
		case R.id.to_business_list:
			i = new Intent(this, BusinessActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}

	/**
	 * Refreshes the menu's user name and restarts the banner task that onStop shut down.
	 */
	@Override
	protected void onRestart() {
		leftMenuFragment.updateUserName();
		startScheduler();

		super.onRestart();
	}

	@Override
	protected void onStop() {
		stopScheduler();

		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 0 with data applies the returned city name to the session and both labels,
		// then reloads the promotion for the new city.
		switch (resultCode) {
		case 0: {
			if (data != null) {
				String city = data.getExtras().getString("CityName");
				App.session.setCityName(city);
				cityAreaView.setText(city);
				cityView.setText("当前城市：" + city);
				loadPromotion();
			}
			break;
		}
		}

		// Checked independently of the result code: request 6 always refreshes the login label.
		switch (requestCode) {
		case 6: {
			leftMenuFragment.refreshLoginLabel();
			break;
		}
		}
	}
}
