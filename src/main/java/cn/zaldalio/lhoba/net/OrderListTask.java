/*
 * Fetches appointment orders and hands them to the listener as AppointmentInfo objects. execute
 * starts an HttpThread with this task as its handler, a loading dialog and message code 0.
 * handleResponse takes the first JSON object of the reply. When its result is positive, each
 * element of its lists array becomes one AppointmentInfo.
 */
package cn.zaldalio.lhoba.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.http.HttpThread;
import cn.zaldalio.lhoba.model.AppointmentInfo;
import cn.zaldalio.lhoba.util.AppUtils;
import cn.zaldalio.lhoba.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListTask extends RequestHandler {

	public OrderListTask(Context context, App.SMethod method, List params) {
		super(context, method, params);
		this.context = context;
		this.params = params;
	}

	@Override
	public void execute() {
		// The city is empty, and the loading text comes from the get_date_info resource.
		new HttpThread(this).execute(context, method, buildQuery(), "", this.context.getResources().getString(R.string.get_date_info), 0);
	}

	@SuppressLint("CommitPrefEdits")
	@Override
	public void handleResponse(Message msg) {
		try {
			List list = new ArrayList();
			// A null object becomes a JSONException, so the catch below handles it.
			JSONObject responseJson = JsonUtils.firstObject(msg.obj);
			if (responseJson == null)
				throw new JSONException(context.getResources().getString(R.string.result_error));
			// A result of zero or below still calls onResult, with an empty list.
			if (responseJson.getInt("result") > 0) {
				// lists is read as a string and parsed again, so either a JSON array or a string
				// holding one works.
				JSONArray jarr = new JSONArray(responseJson.getString("lists"));
				for (int i = 0; i < jarr.length(); i++) {
					JSONObject json = (JSONObject) jarr.opt(i);
					AppointmentInfo appointment = new AppointmentInfo();
					// These keys are required: a missing one throws JSONException, which drops the
					// whole list and skips onResult.
					appointment.setOrderId(json.getString("orderid"));
					appointment.setPhone(json.getString("phone"));
					appointment.setShopName(json.getString("shopname"));
					appointment.setDate(json.getString("date"));
					appointment.setTime(json.getString("time"));
					appointment.setMealPeriod(json.getString("dinner"));
					appointment.setPeople(json.getString("seat"));
					appointment.setStatusCode(json.getString("status"));
					appointment.setShopId(json.getString("shopid"));//商家ID
					appointment.setCity(json.getString("city"));//城市
					appointment.setIsComment(json.getString("iscomment"));//是否评论
					// cancel is set only when present and not JSON null; the optional keys below
					// only need to be present.
					if (!json.isNull("cancel")){
						appointment.setReason(json.getString("cancel"));	//取消理由
					}
					if (json.has("total")) {
						appointment.setCount(json.getInt("total"));
					}
					if (json.has("seat")) {
						appointment.setSeatCount(json.getString("seat"));
					}
					if (json.has("room")) {
						appointment.setRoom(json.getString("room"));
					}
					if (json.has("cartestatus")) {
						appointment.setCarteStatus(json.getString("cartestatus"));
					}
					if (json.has("carteid")) {
						appointment.setCarteId(json.getString("carteid"));
					}
					if (json.has("addition")) {
						appointment.setAddition(json.getString("addition"));
					}
					if (json.has("msg")) {
						appointment.setMessage(json.getString("msg"));
					}
					if (json.has("allcartestatus")) {
						appointment.setAllCarteStatus(json.getString("allcartestatus"));
					}
					list.add(appointment);
				}
			} else {
				//无订单数据
				AppUtils.logMessage(context, context.getResources().getString(R.string.data_nothing_info));
			}
			listener.onResult(list);
		} catch (JSONException e) {
			// Parse failures are only logged; the listener is not called.
			AppUtils.logMessage(context, e.getMessage());
		}
	}

}
