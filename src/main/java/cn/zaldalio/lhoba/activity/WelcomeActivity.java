/*
 * Launch screen that checks connectivity first; offline, a modal dialog appears and nothing else
 * starts. Online, it calls DatabaseHelper.copyDatabaseIfMissing, starts UpdateManager, shows
 * either the five-page first-run guide or a single logo page, starts location updates and asks
 * DataStore for an update. Results come back through listener classes and WelcomeHandler: onResult
 * stores upToDate and posts message 1, and the logo path posts message 2 after five seconds.
 */
package cn.zaldalio.lhoba.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.database.DataStore;
import cn.zaldalio.lhoba.database.DatabaseHelper;
import cn.zaldalio.lhoba.net.RequestHandler;
import cn.zaldalio.lhoba.service.UpdateManager;
import cn.zaldalio.lhoba.service.UpdateResultListener;
import cn.zaldalio.lhoba.util.AppUtils;
import cn.zaldalio.lhoba.util.ImageUtils;
import cn.zaldalio.lhoba.util.MessageUtils;
import cn.zaldalio.lhoba.view.ScrollViewPager;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WelcomeActivity extends Activity implements View.OnClickListener, UpdateResultListener {
	/**
	 * Guide pages in display order; the last id also decides which inflated page gets the enter
	 * button.
	 */
	int[] guideLayouts = { R.layout.layout_guide_01, R.layout.layout_guide_02, R.layout.layout_guide_03, R.layout.layout_guide_04, R.layout.layout_guide_05 };
	ScrollViewPager guidePager;
	LocationClient locationClient = null;
	/**
	 * enteringMain starts false; upToDate holds the last value passed to onResult.
	 */
	boolean enteringMain = false, upToDate;
	Handler handler = new WelcomeHandler(this);
	private ArrayList guideViews;
	private WelcomeLocationListener locationReceiver;
	private UpdateManager updateService;// 升级服务类
	private DisplayImageOptions imageOptions;
	View rootView;
	private Map<String, Object> paramMap = new HashMap<String, Object>();
	public boolean located;
	protected boolean synced, dataSent;
	boolean isFirstTime = true;

	/**
	 * Must run after setContentView, since it looks up the pager in the inflated layout.
	 */
	private void initGuide() {
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_launcher) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_launcher) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true).cacheOnDisk(false) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		SharedPreferences preferences = getSharedPreferences("isFirstTime", Context.MODE_PRIVATE);
		// A missing preference counts as true, so a fresh install shows the guide.
		isFirstTime = preferences.getBoolean("isFirstTime", true);

		guidePager = (ScrollViewPager) findViewById(R.id.viewpager);
		guideViews = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		if (isFirstTime) {
			// 初始化引导页视图列表
			for (int layoutId : guideLayouts) {
				View view = inflater.inflate(layoutId, null);
				guideViews.add(view);
				// Compares layout ids, so only the page inflated from the last id gets the enter
				// button, e.g. with five layouts, layout_guide_05.
				if (layoutId == guideLayouts[guideLayouts.length - 1]) {
					bindEnterButton(view);
				}
			}

			guidePager.setAdapter(new WelcomeGuidePagerAdapter(this, guideViews));
			guidePager.setCurrentItem(0);

			// The flag is written false right after the guide is built, so the guide appears on
			// one launch only, even if the user leaves before the last page.
			SharedPreferences.Editor editor = preferences.edit();
			// 存入数据
			editor.putBoolean("isFirstTime", false);

			// 提交修改
			editor.commit();
		} else {
			// 初始化引导页视图列表
			View view = inflater.inflate(R.layout.layout_logo, null);
			guideViews.add(view);

			guidePager.setAdapter(new WelcomeGuidePagerAdapter(this, guideViews));
			// Logo path: message 2 reaches WelcomeHandler after 5000 ms.
			handler.sendEmptyMessageDelayed(2, 5000);
		}
		// Location starts on both the guide and the logo path.
		startLocation();
	}

	/**
	 * Wires the clickable bar on the last guide page to WelcomeClickListener.
	 */
	private void bindEnterButton(View view) {
		ImageView btnEnter = (ImageView) view.findViewById(R.id.clickable_bar_bg);
		btnEnter.setOnClickListener(new WelcomeClickListener(this));
	}

	/**
	 * Finishing after starting MainActivity keeps back from the main screen from returning here.
	 */
	final void enterMain() {
		Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * DataStore reports to WelcomeReadyListener, which is set before requestUpdate so the result
	 * has a receiver.
	 */
	private void checkVersion() {
		DataStore store = new DataStore(this);
		store.setListener(new WelcomeReadyListener(this)); // 设置侦听器
		store.requestUpdate();
	}

	/**
	 * The manager reports its outcome to this activity's onResult and uses VersionDialogShower as
	 * its callback; both are set before start().
	 */
	private void startUpdateService() {
		this.updateService = new UpdateManager(this);
		this.updateService.setResultListener(this);
		this.updateService.setCallback(new VersionDialogShower(this));
		updateService.start();
	}

	/**
	 * With a 1000 ms scan span the client keeps delivering fixes to WelcomeLocationListener until
	 * it is stopped.
	 */
	private void startLocation() {
		MessageUtils.logInfo("启动定位");
		locationClient = new LocationClient(getApplicationContext());
		locationReceiver = new WelcomeLocationListener(this);
		locationClient.registerLocationListener(locationReceiver); // 注册监听函数

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("gcj02");// 设置坐标类型为gcj02
		option.setScanSpan(1000);// 设置发起定位请求的间隔时间为1000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		locationClient.setLocOption(option);
		locationClient.start();
	}

	/**
	 * Sends the phone number and the session's longitude, latitude and wifi location to sSendData;
	 * the session values are read at call time, so they must be stored before this runs.
	 * WelcomeDataListener receives the reply.
	 */
	final void sendLocationInfo() {
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("phone", AppUtils.getPhoneNumber(this)));
		data.add(new BasicNameValuePair("lng", Double.toString(App.session.getLongitude())));
		data.add(new BasicNameValuePair("lat", Double.toString(App.session.getLatitude())));
		data.add(new BasicNameValuePair("wifiloc", App.session.getWifiLocation()));
		RequestHandler request = new RequestHandler(this, App.SMethod.sSendData, data);
		request.loadingMessage = "";// 屏蔽加载提示
		request.setListener(new WelcomeDataListener(this));
		request.execute();// 發送請求
	}

	/**
	 * Returns true when connected; otherwise shows a dialog that an outside touch cannot close,
	 * whose confirm button runs WelcomeExitListener, and returns false so onCreate skips the rest
	 * of startup.
	 */
	private boolean checkNetwork() {
		boolean isConnected = false;
		if (!ImageUtils.isNetworkConnected(this.getApplicationContext())) {
			final AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.dialogStyle).create();
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.show();

			// The custom layout is set on the dialog's window after show(), taking the place of
			// the default AlertDialog content.
			Window window = alertDialog.getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			window.setContentView(R.layout.layout_intenal_message);

			Button confirm = (Button) window.findViewById(R.id.confirm_btn);
			confirm.setTextColor(0xFF1E90FF);
			confirm.setOnClickListener(new WelcomeExitListener(this, alertDialog));
		} else {
			isConnected = true;
		}
		return isConnected;
	}

	/**
	 * Only stores the flag and posts message 1; the reaction happens in WelcomeHandler.
	 */
	@Override
	public void onResult(boolean result) {
		this.upToDate = result;
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = View.inflate(WelcomeActivity.this, R.layout.activity_welcome, null);
		setContentView(rootView);
		// The steps below run in this order only when checkNetwork returns true; offline, the
		// screen stays on the dialog.
		if (checkNetwork()) {
			DatabaseHelper.copyDatabaseIfMissing(this);
			startUpdateService();
			initGuide();
			checkVersion();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		cn.jpush.android.b.f.f(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		cn.jpush.android.b.f.e(this);
	}
}
