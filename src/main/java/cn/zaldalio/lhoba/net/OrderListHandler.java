/*
 * Parses a list of orders into ListingDetail objects for the listener, using whichever SMethod the
 * caller passes to the constructor. Each entry of lists must carry order id, shop name, shop id,
 * city, date, time, comment flag, carte id, addition and status. paymode, room, people and the
 * pre-order fields are optional with defaults. A result of zero or less logs data_nothing_info and
 * gives the listener an empty list. A JSON error is logged and skips the listener.
 */
package cn.zaldalio.lhoba.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.app.App.SMethod;
import cn.zaldalio.lhoba.http.HttpThread;
import cn.zaldalio.lhoba.model.ListingDetail;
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
public class OrderListHandler extends RequestHandler {

	public OrderListHandler(Context ctx, SMethod method, List params) {
		super(ctx, method, params);
		this.context = ctx;
		this.params = params;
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
			// Only a positive result parses entries; otherwise data_nothing_info is logged and an
			// empty list still goes out.
			if (jsonObj.getInt("result") > 0) {

				JSONArray sArray = new JSONArray(jsonObj.getString("lists"));
				JSONObject obj;
				ListingDetail order;
				for (int i = 0; i < sArray.length(); i++) {

					obj = (JSONObject) sArray.opt(i);

					order = new ListingDetail();
					// A missing required key from here on aborts the whole reply, discarding
					// orders already parsed.
					order.setOrderId(obj.getString("orderid"));
					order.setShopName(obj.getString("shopname"));
					order.setDate(obj.getString("date"));
					order.setTime(obj.getString("time"));
					order.setIsComment(obj.getString("iscomment"));

					order.setShopId(obj.getString("shopid"));
					order.setCity(obj.getString("city"));
					order.setCarteId(obj.getString("carteid"));
					order.setAddition(obj.getString("addition"));

					order.setStatus(obj.getString("status"));
					// Defaults when a key is absent: paymode "0", room empty and people "0".
					order.setPayMode(obj.has("paymode") ? obj.getString("paymode") : "0");
					order.setRoom(obj.has("room") ? obj.getString("room") : "");
					order.setPeople(obj.has("people") ? obj.getString("people") : "0");
					// 是否是预点菜
					order.setIsPreCarte(JsonUtils.optInteger(obj, "isprecarte", 0));
					order.setPreDate(JsonUtils.optString(obj, "predate", ""));
					order.setPreTime(JsonUtils.optString(obj, "pretime", ""));

					list.add(order);
				}

			} else {
				AppUtils.logMessage(context, context.getResources().getString(R.string.data_nothing_info));
			}
			// Reached after both branches, so the caller is notified even when the server reports
			// nothing.
			listener.onResult(list);
		} catch (JSONException e) {
			AppUtils.logMessage(context, e.getMessage());
		}
	}
}
