/*
 * Fetches a list of shops through HttpThread and builds one OrderDetail for each entry of the
 * reply's lists array, which it passes to the ResultListener. When result is zero or less,
 * data_nothing_info is shown and the listener still receives an empty list. Every item key is read
 * with getString, so a single missing key throws, nothing reaches the listener, and the exception
 * message is shown.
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
 * 获取商家列表事件处理
 * 
 */
public class ShopListHandler extends RequestHandler {

	public ShopListHandler(Context context, List params) {
		super(context, SMethod.sGetShopList, params);
		this.context = context;
		this.params = params;
	}

	/**
	 * 执行远程请求
	 */
	@Override
	public void execute() {
		new HttpThread(this).execute(context, method,
				this.buildQuery(), "",
				context.getResources().getString(R.string.get_date_info), 0);
	}

	@Override
	@SuppressLint("CommitPrefEdits")
	public void handleResponse(Message msg) {
		try {
			// 解析结果
			ArrayList list = new ArrayList();

			JSONObject result = JsonUtils.firstObject(msg.obj);
			if (result == null)
				throw new JSONException(context.getResources().getString(R.string.result_error));
			// result must be numeric: "3" or 3 both pass, while text such as "ok" throws here.
			if (result.getInt("result") > 0) {
				JSONArray jsonList = new JSONArray(result.getString("lists"));
				for (int i = 0; i < jsonList.length(); i++) {
					JSONObject item = (JSONObject) jsonList.opt(i);
					OrderDetail model = new OrderDetail();
					model.setSellerId(item.getString("id"));
					model.setName(item.getString("name"));
					model.setPhoto(item.getString("photo"));
					model.setPoint(item.getString("point"));

					model.setSpent(item.getString("spent"));//消费金额
					model.setCuisine(item.getString("cuisine"));//菜系
					model.setTown(item.getString("town"));//县级地址
					model.setCity(item.getString("city"));//市级地址
					model.setDistance(item.getString("distance"));//距离
					model.setDispCoupon(item.getString("dispcoupon"));//有效优惠
					model.setSales(item.getString("sales"));
					model.setDispOrderMoney(item.getString("dispordermoney"));
					list.add(model);
				}
			} else {
				// 如果没有数据
				AppUtils.logMessage(context, context.getResources().getString(
						R.string.data_nothing_info));
			}
			// Reached on both branches, so each reply that parses calls the listener once, with an
			// empty list when there is no data.
			listener.onResult(list);
		} catch (JSONException e) {
			AppUtils.logMessage(context, e.getMessage());
		}
	}
}
