/*
 * Requests a list of shops for the sCollectList method through HttpThread and turns the reply into
 * OrderDetail objects for the listener. execute starts the request, and the reply later reaches
 * handleResponse. handleResponse reads the first JSON object and, when result is positive, copies
 * each entry of lists into an OrderDetail. The listener then receives that list, which is empty
 * when result is zero or less. A JSON error is logged and the listener is not called.
 */
package cn.zaldalio.lhoba.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.app.App.SMethod;
import cn.zaldalio.lhoba.http.HttpThread;
import cn.zaldalio.lhoba.model.OrderDetail;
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
public class CollectListHandler extends RequestHandler {

	public CollectListHandler(Context ctx, List params) {
		super(ctx, SMethod.sCollectList, params);
		this.context = ctx;
		this.params = params;
	}

	@Override
	public void execute() {
		// The query is built from params, with an empty city and get_date_info as the loading
		// text; the reply arrives later in handleResponse.
		new HttpThread(this).execute(context, method, buildQuery(), "", context.getResources().getString(
				R.string.get_date_info), 0);
	}

	@Override
	@SuppressLint("CommitPrefEdits")
	public void handleResponse(Message msg) {
		try {
			List list = new ArrayList();
			JSONObject jsonObj = JsonUtils.firstObject(msg.obj);
			// A missing first object is turned into a JSONException, so the catch below logs
			// result_error and skips the listener.
			if (jsonObj == null)
				throw new JSONException(context.getResources().getString(R.string.result_error));
			// Only a positive result fills the list. Zero or below logs data_nothing_info and
			// still reports an empty list.
			if (jsonObj.getInt("result") > 0) {

				// getString returns the text of lists, which is parsed again as an array; a
				// missing key throws and drops the whole reply.
				JSONArray sArray = new JSONArray(jsonObj.getString("lists"));
				OrderDetail shop;
				JSONObject jsonitem;
				for (int i = 0; i < sArray.length(); i++) {
					
					// Each element must be an object holding all eight required keys below. One
					// missing key ends parsing, and no partial list is delivered.
					jsonitem = (JSONObject) sArray.opt(i);
					shop = new OrderDetail();
					shop.setSellerId(jsonitem.getString("shopid"));
					shop.setName(jsonitem.getString("shopname"));
					shop.setPhoto(jsonitem.getString("photo"));
					shop.setPoint(jsonitem.getString("point"));
					shop.setSpent(jsonitem.getString("spent"));
					shop.setCuisine(jsonitem.getString("cuisine"));
					shop.setTown(jsonitem.getString("town"));
					shop.setCity(jsonitem.getString("city"));
					
					// These four keys are optional and default to "0".
					shop.setDistance(JsonUtils.optString(jsonitem, "distance", "0"));
					shop.setDispCoupon(JsonUtils.optString(jsonitem, "dispcoupon", "0"));
					shop.setSales(JsonUtils.optString(jsonitem, "sales", "0"));
					shop.setDispOrderMoney(JsonUtils.optString(jsonitem, "dispordermoney", "0"));
					
					list.add(shop);
				}

			} else {
				AppUtils.logMessage(context, context.getResources().getString(R.string.data_nothing_info));
			}
			// Runs after both branches, so a caller gets an empty list rather than no call when
			// the server reports no data.
			listener.onResult(list);
		} catch (JSONException e) {
			AppUtils.logMessage(context, e.getMessage());
		}
	}
}
