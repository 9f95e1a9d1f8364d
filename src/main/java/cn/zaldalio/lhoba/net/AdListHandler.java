/*
 * Requests the ad list through HttpThread and, on the main thread, turns the first JSON object of
 * the reply into UserInfo items for the ResultListener. execute sends the inherited query string
 * without a city or loading text. The listener is called only when result is not the string "0",
 * so a "0" reply never reaches it. A parse failure anywhere, including one missing key in a single
 * item, drops the whole list and shows the exception message instead.
 */
package cn.zaldalio.lhoba.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.app.App.SMethod;
import cn.zaldalio.lhoba.http.HttpThread;
import cn.zaldalio.lhoba.model.UserInfo;
import cn.zaldalio.lhoba.util.AppUtils;
import cn.zaldalio.lhoba.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取广告列表事件处理类
 *
 */
public class AdListHandler extends RequestHandler {

	public AdListHandler(Context context, List params) {
		super(context, SMethod.sAdList, params);
		this.context = context;
		this.params = params;
	}

	@Override
	public void execute() {
		// Passes empty strings where the base class passes its city and loading message.
		new HttpThread(this).execute(context, method,
				buildQuery(), "", "", 0);
	}

	@Override
	@SuppressLint("CommitPrefEdits")
	public void handleResponse(Message msg) {
		try {
			//解析结果
			JSONObject result = JsonUtils.firstObject(msg.obj);
			if (result == null)
				throw new JSONException(context.getResources().getString(R.string.result_error));
			ArrayList<UserInfo> models = new ArrayList<UserInfo>();
			// result is compared as text: "0" skips the list, while "1", "2" or even a non-number
			// goes on to parse lists, and a missing result key throws.
			if (!result.getString("result").equals("0")) {
				JSONArray jsonList = new JSONArray(result.getString("lists"));
				for (int i = 0; i < jsonList.length(); i++) {
					// An empty url is left unset.
					JSONObject item = (JSONObject) jsonList.opt(i);
					UserInfo model = new UserInfo();
					model.setText(item.getString("txt"));
					model.setImageUrl(item.getString("img"));
					String url = item.getString("url");
					if (!url.equals(""))
						model.setUrl(url);
					model.setCity(item.getString("city"));
					model.setShopId(item.getString("shopid"));
					models.add(model);
				}
				listener.onResult(models);
			}
		} catch (JSONException e) {
			AppUtils.logMessage(context, e.getMessage());
		}
	}

}
