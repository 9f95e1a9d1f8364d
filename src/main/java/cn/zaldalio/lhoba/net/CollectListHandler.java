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

				JSONArray sArray = new JSONArray(jsonObj.getString("lists"));
				OrderDetail shop;
				JSONObject jsonitem;
				for (int i = 0; i < sArray.length(); i++) {
					
					jsonitem = (JSONObject) sArray.opt(i);
					shop = new OrderDetail();
					// OrderDetail setters carry shop data as in ShopListHandler: shopname goes to
					// price, photo to title, point to status, spent to quantity, cuisine to payTime,
					// town to createTime, city to remark.
					shop.setSellerId(jsonitem.getString("shopid"));
					shop.setPrice(jsonitem.getString("shopname"));
					shop.setTitle(jsonitem.getString("photo"));
					shop.setStatus(jsonitem.getString("point"));
					shop.setQuantity(jsonitem.getString("spent"));
					shop.setPayTime(jsonitem.getString("cuisine"));
					shop.setCreateTime(jsonitem.getString("town"));
					shop.setRemark(jsonitem.getString("city"));
					
					// These four keys are optional and default to "0". distance goes to address,
					// dispcoupon to phone, sales to receiver, dispordermoney to orderNo.
					shop.setAddress(JsonUtils.optString(jsonitem, "distance", "0"));
					shop.setPhone(JsonUtils.optString(jsonitem, "dispcoupon", "0"));
					shop.setReceiver(JsonUtils.optString(jsonitem, "sales", "0"));
					shop.setOrderNo(JsonUtils.optString(jsonitem, "dispordermoney", "0"));
					
					list.add(shop);
				}

			} else {
				// A non-positive result shows data_nothing_info, and the listener still gets an
				// empty list.
				AppUtils.logMessage(context, context.getResources().getString(R.string.data_nothing_info));
			}
			listener.onResult(list);
		} catch (JSONException e) {
			AppUtils.logMessage(context, e.getMessage());
		}
	}
}
