/*
 * Fetches one shop's details through HttpThread, sending requestCity as the request's city. On
 * success it copies the reply's nested info object into public string fields, then hands that
 * object to the ResultListener. Callers read name, address, point and the rest from the fields
 * once the listener fires. A result of zero or less, a missing key or a malformed reply shows a
 * message instead.
 */
package cn.zaldalio.lhoba.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import cn.zaldalio.lhoba.app.App.SMethod;
import cn.zaldalio.lhoba.http.HttpThread;
import cn.zaldalio.lhoba.util.AppUtils;
import cn.zaldalio.lhoba.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @category 读取商家信息
 * 
 */
public class ShopInfoHandler extends RequestHandler {
	/**
	 * The city the request goes to. A successful response replaces it with the shop's city.
	 */
	public String requestCity = "";
	/**
	 * All start empty and are assigned one after another; if a key is missing, the fields set
	 * before it keep their new values and the later ones keep their old values.
	 */
	public String city = "", name = "", image = "", service = "",
			environment = "", taste = "", point = "", address = "", spent = "";

	public ShopInfoHandler(Context context, List params, String requestCity) {
		super(context, SMethod.sGetShopInfo, params);
		this.context = context;
		this.params = params;
		this.requestCity = requestCity;
	}

	@Override
	public void execute() {
		// requestCity goes in the city slot of the request. The loading text is fixed here rather than
		// taken from a resource.
		new HttpThread(this).execute(context, method,
				this.buildQuery(), requestCity, "正在获取数据，请稍后...", 0);
	}

	@Override
	@SuppressLint("CommitPrefEdits")
	public void handleResponse(Message msg) {
		JSONObject result = JsonUtils.firstObject(msg.obj);
		if (result != null) {
			try {
				if (result.getInt("result") > 0) {
					// info is parsed a second time, from its string form, to reach the shop's own
					// keys.
					JSONObject obj = new JSONObject(result.getString("info"));
					this.requestCity = obj.getString("city");
					this.city = obj.getString("city");
					this.name = obj.getString("name");
					this.image = obj.getString("image");
					this.service = obj.getString("service");
					this.environment = obj.getString("environ");
					this.taste = obj.getString("taste");
					this.point = obj.getString("point");
					this.address = obj.getString("address");
					this.spent = obj.getString("spent");
					ArrayList list = new ArrayList();
					list.add(obj);
					listener.onResult(list);// 把结果返回给监听者
				} else {
					AppUtils.logMessage(context, "商家信息不存在");
				}
			} catch (JSONException e) {
				AppUtils.logMessage(context, e.getMessage());
			}
		} else
			AppUtils.logMessage(context, "请求返回数据格式错误，请与管理员联系！");

	}

}
