/*
 * Follows the base handleResponse routing, but also keeps the reply's result text in the public
 * result field, so the caller can read it once the listener has run. One difference: a result
 * other than "1" with no status but an info key shows the info and then calls the listener with an
 * empty list.
 */
package cn.zaldalio.lhoba.net;

import android.content.Context;
import android.os.Message;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.app.App.SMethod;
import cn.zaldalio.lhoba.util.AppUtils;
import cn.zaldalio.lhoba.util.JsonUtils;
import cn.zaldalio.lhoba.util.LogHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求结果事件处理，记录返回的 result 值
 */
public class ResultHandler extends RequestHandler {
	/**
	 * Stays null until a reply with a result key arrives; holds the raw text, e.g. "1" or "0".
	 */
	public String result;

	public ResultHandler(Context context, SMethod method, List params) {
		super(context, method, params);
		this.context = context;
		this.params = params;
		this.method = method;

		this.loadingMessage = context.getResources().getString(R.string.process_info);
	}

	@Override
	public void handleResponse(Message msg) {
		JSONObject result = JsonUtils.firstObject(msg.obj);
		if (result != null) {
			try {
				ArrayList list = new ArrayList();
				if (!result.isNull("result")) {
					this.result = result.getString("result");
					if (this.result.equals("1")) {
						list.add(result);
						if (listener != null)
							listener.onResult(list);
					} else {
						if (!result.isNull("status")) {
							ArrayList lists = new ArrayList();
							lists.add(result);
							if (listener != null)
								listener.onResult(lists);
						} else {
							// With neither status nor info, the reply is dropped and the listener
							// is not called.
							if(result.has("info"))
							{
								AppUtils.logMessage(context,
										result.getString("info"));
								listener.onResult(list);
							}
						}
					}

				} else {
					ArrayList lists = new ArrayList();
					lists.add(result);
					if (listener != null)
						listener.onResult(lists);
				}
			} catch (JSONException e) {
				AppUtils.logMessage(context, e.getMessage());
			}
		} else {
			// 当返回的数据格式不正确时
			AppUtils.logMessage(context, context.getResources().getString(
					R.string.result_error));
			LogHelper.writeErrorLog(context.getResources().getString(
					R.string.process_error), method.name(),
					new Gson().toJson(params), msg.obj == null ? "msg.obj is null"
							: msg.obj.toString());
		}
	}
}
