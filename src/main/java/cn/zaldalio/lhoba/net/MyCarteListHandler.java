/*
 * Fetches two lists in one reply: carte records as RecordInfo and orders as ListingDetail. They
 * are stored in the public fields carteList and orderList rather than passed to the listener.
 * handleResponse resets both fields, fills carteList from cartelist when cartenum is positive, and
 * fills orderList from orderlist when ordernum is positive. It then calls the listener with a new
 * empty list as a completion signal, so callers read the fields inside onResult. On a JSON error
 * the fields keep whatever was parsed so far, and the listener is not called.
 */
package cn.zaldalio.lhoba.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.app.App.SMethod;
import cn.zaldalio.lhoba.http.HttpThread;
import cn.zaldalio.lhoba.model.ListingDetail;
import cn.zaldalio.lhoba.model.RecordInfo;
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
public class MyCarteListHandler extends RequestHandler {

	/**
	 * null until the first response, then replaced by a new list on every handleResponse, so a
	 * reference kept from an earlier call stops changing.
	 */
	public List carteList;
	public List orderList;
	
	public MyCarteListHandler(Context ctx, List params) {
		super(ctx, SMethod.sMyCarteList, params);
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
			// Fresh lists before parsing, so no entries from an earlier reply remain if this one
			// fails midway.
			carteList = new ArrayList();
			orderList = new ArrayList();
			JSONObject jsonObj = JsonUtils.firstObject(msg.obj);			
			if (jsonObj == null)
				throw new JSONException(context.getResources().getString(R.string.result_error));
			if (jsonObj.getInt("result") > 0) {
				JSONObject obj;
				//点菜记录
				if (jsonObj.getInt("cartenum") > 0) {
					// The count gates parsing: with cartenum 0 the cartelist key is never read, so
					// it may be absent.
					JSONArray sArray = new JSONArray(jsonObj.getString("cartelist"));
					
					RecordInfo carte;
					for (int i = 0; i < sArray.length(); i++) {

						obj = (JSONObject) sArray.opt(i);
						carte = new RecordInfo();
						carte.setCarteId(obj.getString("carteid"));
						carte.setAddition(obj.getString("addition"));
						carte.setShopId(obj.getString("shopid"));
						carte.setShopName(obj.getString("shopname"));
						carte.setCity(obj.getString("city"));
						carte.setDate(obj.getString("date"));
						carte.setTime(obj.getString("time"));
						carte.setIsOwner(obj.getString("isowner"));
						// isprecarte is optional and defaults to 0; every other key in this entry
						// is required.
						carte.setIsPreCarte(JsonUtils.optInteger(obj, "isprecarte", 0));
						
						carteList.add(carte);
					}
				}	
				//点菜订单
				if (jsonObj.getInt("ordernum") > 0) {
					// Same gating as above, with ordernum deciding whether orderlist is read.
					JSONArray sArray = new JSONArray(jsonObj.getString("orderlist"));
					
					ListingDetail order = null;
					for (int i = 0; i < sArray.length(); i++) {

						obj = (JSONObject) sArray.opt(i);
						order = new ListingDetail();
						order.setOrderId(obj.getString("orderid"));
						order.setShopId(obj.getString("shopid"));
						order.setShopName(obj.getString("shopname"));
						order.setCity(obj.getString("city"));
						order.setDate(obj.getString("date"));					
						order.setTime(obj.getString("time"));
						
						orderList.add(order);
					}
				}				
				
			} else {
				AppUtils.logMessage(context, context.getResources().getString(R.string.data_nothing_info));
			}
			// The list passed here is always empty; the parsed data is reachable only through
			// carteList and orderList.
			listener.onResult(new ArrayList());
		} catch (JSONException e) {
			AppUtils.logMessage(context, e.getMessage());
		}
	}
}
