/*
 * Loads one order's detail. Order-level values are stored in public fields, and the dish list goes
 * to the listener. The constructor takes the SMethod, so this parser serves whichever method the
 * caller picks, and city is forwarded to HttpThread. handleResponse fills the fields first, then
 * builds a ResultBean per dishlist entry and a comma-joined summary of dish names, so callers read
 * the fields inside onResult. Fields are never reset: room, people and orderid keep earlier values
 * when the new reply has them null, and dishSummary keeps appending across responses.
 */
package cn.zaldalio.lhoba.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.app.App.SMethod;
import cn.zaldalio.lhoba.http.HttpThread;
import cn.zaldalio.lhoba.model.ResultBean;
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
public class OrderDetailHandler extends RequestHandler {

	/**
	 * 餐桌
	 */
	public String room;

	/**
	 *  当前点菜金额
	 */
	public String amount;

	/**
	 *  当前已加菜金额
	 */
	public String total = "0";

	/**
	 *  是否允许加单
	 */
	public String canAdd;

	/**
	 *  是否是本人点的订单
	 */
	public String isOwner;
	/**
	 * 状态检查信息
	 */
	public String status;

	/**
	 * Set only when the reply carries a non-null orderid.
	 */
	public String orderId;
	/**
	 * 人数
	 */
	public String people;

	/**
	 * 是否是预点菜
	 */
	public int isPrecarte;

	/**
	 * 预点菜日期
	 */
	public String preDate;

	/**
	 * 预点菜时间
	 */
	public String preTime;
	
	/**
	 * 点菜人
	 */
	public String waiter;

	/**
	 * 店铺的结账方式
	 */
	public int calMode;

	/**
	 * Dish names joined with commas in list order: dishes A then B give A,B. It stays null until
	 * the first dish is read.
	 */
	public String dishSummary;
	private String city;

	/**
	 * city is passed on to HttpThread, where most other handlers pass an empty string.
	 */
	public OrderDetailHandler(Context ctx, SMethod method, List params, String city) {
		super(ctx, method, params);
		context = ctx;
		this.params = params;
		this.city = city;
	}

	@Override
	public void execute() {
		new HttpThread(this).execute(context, method, buildQuery(), city, context.getResources().getString(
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

				this.amount = jsonObj.getString("amount");
				this.total = jsonObj.getString("total");
				this.canAdd = jsonObj.getString("canadd");
				this.status = jsonObj.getString("status");
				// isNull is true both for a missing key and for an explicit JSON null. In either
				// case room, people and orderid are skipped and keep their previous value.
				if (!jsonObj.isNull("room")){
					this.room = jsonObj.getString("room");
				}
				if (!jsonObj.isNull("people")){
					this.people = jsonObj.getString("people");
				}
				if (!jsonObj.isNull("orderid")){
					this.orderId = jsonObj.getString("orderid");
				}
				this.isOwner = jsonObj.getString("isowner");
				// Optional keys fall back to defaults: isprecarte 0, waiter empty and calmode -1.
				// A calMode of -1 therefore means the server sent none.
				this.isPrecarte = JsonUtils.optInteger(jsonObj, "isprecarte", 0);
				this.waiter = JsonUtils.optString(jsonObj, "waiter", "");
				this.calMode = JsonUtils.optInteger(jsonObj, "calmode", -1);

				// 预点日期
				this.preDate = JsonUtils.optString(jsonObj, "predate", "");
				this.preTime = JsonUtils.optString(jsonObj, "pretime", "");

				// dishlist is required and its text is parsed again as an array. An empty array
				// leaves the list empty and dishSummary unchanged.
				JSONArray arrayDish = new JSONArray(jsonObj.getString("dishlist"));
				ResultBean mDish;
				JSONObject dishInfo;
				for (int i = 0; i < arrayDish.length(); i++) {
					dishInfo = (JSONObject) arrayDish.opt(i);
					mDish = new ResultBean();
					mDish.setDishId(dishInfo.getString("dishid"));
					mDish.setName(dishInfo.getString("dish"));
					mDish.setPhoto(dishInfo.getString("photo"));
					mDish.setPrice(dishInfo.getString("price"));
					mDish.setUnit(dishInfo.getString("unit"));
					mDish.setType(dishInfo.getString("type"));
					mDish.setNum(dishInfo.getString("num"));
					// isnumdec must be an int or numeric text. Otherwise getInt throws and the
					// listener is not called, though the order fields above are already set.
					mDish.setIsNumDec(dishInfo.getInt("isnumdec"));
					list.add(mDish);

					// The first name starts the summary; each later one is appended after a comma.
					if (this.dishSummary == null) {
						this.dishSummary = mDish.getName();
					} else {
						this.dishSummary = this.dishSummary + "," + mDish.getName();
					}

				}
			} else {
				AppUtils.logMessage(context, context.getResources().getString(R.string.data_nothing_info));
			}
			// Called for both result branches; on a non-positive result the fields above are left
			// untouched and the list is empty.
			listener.onResult(list);
		} catch (JSONException e) {
			AppUtils.logMessage(context, e.getMessage());
		}
	}
}
