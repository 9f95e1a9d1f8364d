/*
 * Application subclass whose onCreate sets up the process-wide state: it registers the crash
 * handler, creates one reusable toast, seeds the static session with default coordinates, and
 * initializes the Baidu map SDK and the image loader. Static helpers use that state:
 * buildRequestUrl picks a city sub-domain for each web-service call, and the requireLogin variants
 * send the user to LoginActivity when the session has no user id. These helpers dereference
 * session or toast, so they must run only after onCreate has finished.
 */
package cn.zaldalio.lhoba.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import cn.zaldalio.lhoba.activity.LoginActivity;
import cn.zaldalio.lhoba.model.LocationInfo;
import cn.zaldalio.lhoba.net.CrashHandler;
import cn.zaldalio.lhoba.util.GeoConstants;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.List;

import org.apache.http.NameValuePair;

public class App extends Application {

	/**
	 * Each constant's name is appended unchanged to the request path by buildRequestUrl, so
	 * renaming a constant changes the URL it calls.
	 */
	public enum SMethod {
		sLogin,
		sGetSysData,
		sGetValidateCode,
		sCheckVersion,
		sSendData,
		sMenuInfo,
		sAdList,
		sGetShopList,
		sGetShopInfo,
		sShopListOnMap,
		sCollectShop,
		sCollectList,
		sCommentList,
		wsMyCommentList,
		wsAddComment,
		sMyCouponList,
		sCouponList,
		sGetCoupon,
		sCreateOrder,
		sCurrentOrder,
		sCurrentOrderCarte,
		sHistoryOrder,
		sHistoryOrderCarte,
		sCancelOrder,
		sCancelOrderCarte,
		sSpendRecordCarte,
		sGetScore,
		sGetDishesMenu,
		sDineALaCarte,
		sDineALaCarteOrder,
		sJoinNow,
		sAddDishes,
		sGetDishesList,
		sGetOrderRoom,
		sMyCarteList,//我的点莱单
		sHistoryCarte,//历史点菜单
		sServeAMeal,//呼叫服务员
		sDineAddition,//加菜
		sChangeCarteInfo,//修改点菜单信息
		sDelectMyCarte,//删除点菜单
		sGetCarteTotal,//点菜人员计算明细
		sPaidSucess,//已付款
		sGetAllDishesList,//获取全部菜谱列表
		sGetAllUserCoupon,//获取所有用户可使用的优惠券列表
		sGetMyCoupon,//获取我的优惠券列表
		sGetCouponInfo,//查下优惠券详情
		sMgrExchange,//积分兑换优惠券
		sWeixinPay,//统一支付
		sGetCarteStatus,//辅助获取订单状态
		sGetPayInfo,//获取支付类型及是否可以使用积分
		sCancelAllCarte,//一键撤单
		sGetCarteDetail,//获取订单明细
		sGetCarteAmount,//获取桌上所有订单明细
		sFindRecommend,//获取一键推荐
		sGetCustomTip//获取系统消息
	}

	/**
	 * Created once in onCreate; showToast reuses it, so a new message replaces the text shown
	 * instead of queuing another toast.
	 */
	private static Toast toast;

	/**
	 * Shared by every static helper here; it is null until onCreate assigns it.
	 */
	public static LocationInfo session;
	public static String cityCode = "0";

	/**
	 * Only changes the default port used when the lhoba.server property is unset, 7007 instead of
	 * 7003.
	 */
	public static boolean useTestServer = false;

	public static int mode = 1;

	public static String baseUrl = "http://www.service.example/";

	/**
	 * Throws NullPointerException if city is null; pass "" to let the method choose the city.
	 * sGetAllDishesList is in no case group, so it falls to default and keeps "lhoba".
	 */
	public static String buildRequestUrl(SMethod m, String param, String city) {
		String result = "";

		// Without an explicit city, pick the sub-domain from the method
		if (city.equals("")) {
			city = "lhoba";
			switch (m) {
			case sLogin:
			case sGetSysData:
			case sGetValidateCode:
			case sCheckVersion:
			case sSendData:
			case sMenuInfo:
				city = "lhoba";
				break;

			case sAdList:
			case sGetShopList:
			case sGetShopInfo:
			case sShopListOnMap:
			case sCollectShop:
			case sCommentList:
			case sCouponList:
			case sGetDishesMenu:
			case sDineALaCarte:
			case sDineALaCarteOrder:
			case sJoinNow:
			case sAddDishes:
			case sGetDishesList:
			case sGetOrderRoom:
			case sServeAMeal:
			case sDineAddition:
			case sChangeCarteInfo:
			case sGetCarteTotal:
			case sPaidSucess:
			case sMgrExchange:
			case sWeixinPay:
			case sGetCarteStatus:
			case sGetPayInfo:
			case sGetCarteDetail:
			case sGetCarteAmount:
			case sFindRecommend:
			case sGetCustomTip:
				city = session.getCityId();
				break;

			case sCollectList:

			case wsMyCommentList:
			case wsAddComment:

			case sMyCouponList:
			case sGetCoupon:
			case sCreateOrder:
			case sCurrentOrder:
			case sCurrentOrderCarte:
			case sHistoryOrder:
			case sHistoryOrderCarte:
			case sCancelOrder:
			case sCancelOrderCarte:
			case sSpendRecordCarte:
			case sGetScore:
			case sMyCarteList:
			case sHistoryCarte:
			case sDelectMyCarte:
			case sGetAllUserCoupon:
			case sGetMyCoupon:
			case sGetCouponInfo:
			case sCancelAllCarte:
				// These calls use the session's registered city rather than its current city id.
				city = session.getRegCity();
				break;

			default:
				break;
			}
		}

		// System property lhoba.server ("host:port") points the app at another server
		if (useTestServer)
			result = ("http://" + System.getProperty("lhoba.server", "#city#.service.example:7007") + "/#city#").replace("#city#",
					city)
					+ "/ws/"
					+ m.toString()
					+ param;
		else
			result = ("http://" + System.getProperty("lhoba.server", "#city#.service.example:7003") + "/#city#").replace("#city#",
					city)
					+ "/ws/"
					+ m.toString()
					+ param;
		cn.zaldalio.lhoba.util.MessageUtils.logError("REQUEST_URL", result);
		return result;
	}

	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);

		// Runs decoding threads at priority 3 (5 minus 2), so they yield to the UI thread.
		config.threadPriority(Thread.NORM_PRIORITY - 2);

		// Keeps only one decoded size of each image URI in memory.
		config.denyCacheImageMultipleSizesInMemory();

		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());

		// 50 * 1024 * 1024 = 52,428,800 bytes; cache files are named by the MD5 hash of their URI.
		config.diskCacheSize(50 * 1024 * 1024); // 50 Mb

		// LIFO starts the most recently requested image first, which favours the rows just
		// scrolled into view.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);

		config.writeDebugLogs();

		// Initialize ImageLoader with configuration.

		ImageLoader.getInstance().init(config.build());

	}

	@SuppressLint("ShowToast") @Override
	public void onCreate() {
		super.onCreate();

		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(getApplicationContext());
		// Uses the application context so the shared toast does not hold a reference to any
		// activity.
		toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
			try {
				// On API 16 and below this loads AsyncTask on the main thread, so its static
				// initialization runs there first.
				Class.forName("android.os.AsyncTask");

			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		// 消息推送
		cn.jpush.android.b.f.a(this);
		cn.jpush.android.b.f.c(getApplicationContext());
		
		// Replaces any earlier session; the GeoConstants coordinates serve as its starting
		// location.
		App.session = new LocationInfo();
		
		App.session.setLongitude(GeoConstants.longitude);
		App.session.setLatitude(GeoConstants.latitude);
		
		// 百度地图初始化
		SDKInitializer.initialize(getApplicationContext());
		initImageLoader(getApplicationContext());
	}

	public static void showToast(String text) {
		toast.setText(text);
		toast.show();
	}
	
	public static boolean requireLogin(Context context, int target) {
		// An empty user id means no one is logged in; the false result tells the caller to stop
		// its action.
		if (session.getUserId().equals("")) {
			Intent intent = new Intent(context, LoginActivity.class);
			// The target value goes to LoginActivity unchanged as the "target" extra.
			intent.putExtra("target", target);
			context.startActivity(intent);
			return false;
		}else{
			return true;
		}
	}

	public static boolean requireLoginWithParams(Context context, int target, List<NameValuePair> postParams) {
		if (session.getUserId().equals("")) {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("target", target);
			if(postParams != null){
				// Each pair becomes a string extra. With duplicate names the last value wins, and
				// a pair named "target" replaces the int extra set above.
				for(NameValuePair pair : postParams){
					intent.putExtra(pair.getName(), pair.getValue());
				}
			}
			context.startActivity(intent);
			return false;
		}else{
			return true;
		}
	}
	
	public static boolean requireLoginNoTarget(Context context) {
		if (session.getUserId().equals("")) {
			// Same check as requireLogin, but the intent carries no extras.
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
			return false;
		}else{
			return true;
		}
	}
	
}
