/*
 * Loads a shop's menu through HttpThread. The reply's typeinfo becomes the dishTypes list of
 * category names, and each entry of lists becomes a ResultBean for the ResultListener. The public
 * fields dishTypes and noFoodFound are filled before the listener is called, so callers can read
 * them from the callback onward. On a result of zero or less, no_food_list is shown and the
 * listener still gets an empty list.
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
 * 获取商家菜单
 * @category RequestHandler
 */
public class DishMenuHandler extends RequestHandler {
	/** 菜品类型名称 */
	public List dishTypes;

	/** 如果没有查到数据，则设为True */
	public boolean noFoodFound = false;

	public DishMenuHandler(Context context, List params) {
		super(context, SMethod.sGetDishesMenu, params);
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
			ArrayList models = new ArrayList();

			JSONObject result = JsonUtils.firstObject(msg.obj);
			if (result == null)
				throw new JSONException(context.getResources().getString(R.string.result_error));
			if (result.getInt("result") > 0) {
				// 如果有数据
				dishTypes = new ArrayList();
				if (!result.getString("typeinfo").equals("")) {
					// Comma-separated names, e.g. "Hot,Cold,Soup" gives three entries; the empty
					// check keeps an empty typeinfo from adding one blank name.
					String[] obs = result.getString("typeinfo").split(",");
					for (String type : obs) {
						dishTypes.add(type);
					}
				}

				JSONArray jsonList = new JSONArray(result.getString("lists"));
				for (int i = 0; i < jsonList.length(); i++) {
					JSONObject item = (JSONObject) jsonList.opt(i);
					ResultBean model = new ResultBean();
					model.setDishId(item.getString("dishid"));
					model.setName(item.getString("dish"));
					model.setPhoto(item.getString("photo"));
					model.setPrice(item.getString("price"));
					model.setUnit(item.getString("unit"));
					model.setType(item.getString("type"));
					model.setUnit(item.getString("unit"));
                    // Optional keys fall back to 0 for iscoupondish, an empty prompt and a
                    // discount of 1.0.
                    model.setIsCouponDish(JsonUtils.optInteger(item, "iscoupondish", 0));
                    model.setDiscountPrompt(JsonUtils.optString(item, "discountprompt", ""));
	                model.setDiscount(JsonUtils.optDouble(item, "discount", 1.0d));
					models.add(model);
				}
			} else {
				// 如果没有数据
				noFoodFound = true;
				AppUtils.logMessage(context, context.getResources().getString(
						R.string.no_food_list));
			}
			listener.onResult(models);
		} catch (JSONException e) {
			AppUtils.logMessage(context, e.getMessage());
		}
	}

}
