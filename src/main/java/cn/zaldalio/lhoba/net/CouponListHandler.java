/*
 * Loads a coupon list in one of two ways. The asynchronous way uses execute followed by
 * handleResponse; the synchronous way uses promotionListRequest. handleResponse maps each entry of
 * lists to a SettingsBean holding coupon id, shop name, shop id, end date and notes, then gives
 * the list to the listener. promotionListRequest builds the URL with App.buildRequestUrl and
 * returns the raw body wrapped in a Task, so the caller does the parsing.
 */
package cn.zaldalio.lhoba.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.app.App.SMethod;
import cn.zaldalio.lhoba.http.HttpThread;
import cn.zaldalio.lhoba.model.SettingsBean;
import cn.zaldalio.lhoba.model.Task;
import cn.zaldalio.lhoba.util.AppUtils;
import cn.zaldalio.lhoba.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *         用户接收Handler消息的子类 主要解析获取的信息，供外部使用
 */
public class CouponListHandler extends RequestHandler {

	/**
	 * Always calls SMethod.sCouponList with an empty city.
	 */
	public CouponListHandler(Context ctx, List params) {
		super(ctx, SMethod.sCouponList, params);
		this.context = ctx;
		this.params = params;
	}

	@Override
	public void execute() {
		// Same request shape as the other list handlers: empty city and get_date_info as the
		// loading text.
		new HttpThread(this).execute(context, method, buildQuery(), "", context.getResources().getString(
				R.string.get_date_info), 0);
	}

	/**
	 * 同步请求优惠列表（在工作线程调用），失败时返回 null
	 */
	public Task promotionListRequest() {
		try {
			// Uses the same method and buildQuery output as execute, with an empty city, so both
			// paths ask for the same data. The whole entity is read into memory as one UTF-8
			// string before being wrapped.
			return new Task(EntityUtils.toString(new DefaultHttpClient().execute(
					new HttpGet(App.buildRequestUrl(method, buildQuery(), ""))).getEntity(), "UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	@SuppressLint("CommitPrefEdits")
	public void handleResponse(Message msg) {
		try {
			List list = new ArrayList();
			JSONObject jsonObj = JsonUtils.firstObject(msg.obj);
			// A missing first object becomes a JSONException, so result_error is logged and the
			// listener is not called.
			if (jsonObj == null)
				throw new JSONException(context.getResources().getString(R.string.result_error));
			// A result of zero or less logs data_nothing_info but still delivers an empty list
			// below.
			if (jsonObj.getInt("result") > 0) {

				JSONArray sArray = new JSONArray(jsonObj.getString("lists"));
				JSONObject obj;
				SettingsBean coupon;
				for (int i = 0; i < sArray.length(); i++) {

					// All five keys read here are required. A missing one stops the loop and
					// discards the coupons parsed so far.
					obj = (JSONObject) sArray.opt(i);

					coupon = new SettingsBean();
					coupon.setCouponId(obj.getString("couponid"));
					coupon.setShopName(obj.getString("shopname"));
					coupon.setEndDate(obj.getString("enddate"));
					coupon.setNotes(obj.getString("notes"));
					coupon.setShopId(obj.getString("shopid"));

					list.add(coupon);

				}

			} else {
				AppUtils.logMessage(context, context.getResources().getString(R.string.data_nothing_info));
			}
			// Reached from both result branches, so the listener always hears back unless JSON
			// parsing failed.
			listener.onResult(list);
		} catch (JSONException e) {
			AppUtils.logMessage(context, e.getMessage());
		}
	}
}
