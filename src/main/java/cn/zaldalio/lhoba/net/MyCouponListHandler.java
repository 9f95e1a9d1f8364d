/*
 * Fetches the user's coupons and maps each entry of lists to a SettingsBean holding shop name,
 * shop id, end date, notes, coupon number, status and city. The listener receives the list, which
 * is empty when result is not positive. total is set only on a positive result and otherwise keeps
 * its previous value. couponStatus, given at construction, only chooses which empty-list message
 * to show; execute does not send it.
 */
package cn.zaldalio.lhoba.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.app.App.SMethod;
import cn.zaldalio.lhoba.http.HttpThread;
import cn.zaldalio.lhoba.model.SettingsBean;
import cn.zaldalio.lhoba.util.AppUtils;
import cn.zaldalio.lhoba.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *         用户接收Handler消息的子类 主要解析获取的信息，供外部使用
 */
public class MyCouponListHandler extends RequestHandler {

	/**
	 * Compared with "1" and "2" when the server returns no coupons. Any other value, including the
	 * empty default, shows no message.
	 */
	private String couponStatus = "";
	
	/**
	 * The server's total as text; null until a successful reply.
	 */
	public String total;
	
	public MyCouponListHandler(Context ctx, List params, String couponStatus) {
		super(ctx, SMethod.sMyCouponList, params);
		this.context = ctx;
		this.params = params;

		this.couponStatus = couponStatus;
	}

	@Override
	public void execute() {
		new HttpThread(this).execute(context, method, buildQuery(), "", context.getResources().getString(
				R.string.get_date_info), 0);
	}

	@Override
	@SuppressLint("CommitPrefEdits")
	public void handleResponse(Message msg) {
		try {
			List list = new ArrayList();
			JSONObject jsonObj = JsonUtils.firstObject(msg.obj);
			if (jsonObj == null)
				throw new JSONException(context.getResources().getString(R.string.result_error));
			if (jsonObj.getInt("result") > 0) {

				// total is required on success. Without it a JSONException aborts the reply before
				// any coupon is parsed.
				this.total = jsonObj.getString("total");
				
				JSONArray sArray = new JSONArray(jsonObj.getString("lists"));
				JSONObject obj;
				for (int i = 0; i < sArray.length(); i++) {

					obj = (JSONObject) sArray.opt(i);
					
					SettingsBean coupon = new SettingsBean();
					coupon.setShopName(obj.getString("shopname"));
					coupon.setEndDate(obj.getString("enddate"));
					coupon.setNotes(obj.getString("notes"));
					coupon.setShopId(obj.getString("shopid"));
					coupon.setCouponNo(obj.getString("couponno"));
					coupon.setStatus(obj.getString("status"));
					coupon.setCity(obj.getString("city"));
					list.add(coupon);

				}

			} else {
				// Example: couponStatus "2" shows no_used_vouche, "1" shows no_have_vouche, and in
				// both cases the listener still gets an empty list.
				if ("2".equals(couponStatus)) {
					AppUtils.logMessage(context, context.getResources().getString(R.string.no_used_vouche));
				} else if ("1".equals(couponStatus)) {
					AppUtils.logMessage(context, context.getResources().getString(R.string.no_have_vouche));
				}
			}

			listener.onResult(list);
		} catch (JSONException e) {
			AppUtils.logMessage(context, e.getMessage());
		}
	}
}
