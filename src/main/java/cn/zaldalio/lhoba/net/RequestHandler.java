/*
 * Base Handler for remote calls. Callers build it with a service method and name/value params, set
 * a listener, then call execute, which starts HttpThread with the query from buildQuery, the city
 * and the loading text. The reply arrives as a Message on the main looper. handleMessage sends a
 * what of 0 either to a ResponseListener as a Task or to handleResponse, which subclasses override
 * to parse their own reply shapes. Any other what is shown as process_error and logged with the
 * method and params.
 */
package cn.zaldalio.lhoba.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.app.App.SMethod;
import cn.zaldalio.lhoba.http.HttpThread;
import cn.zaldalio.lhoba.model.Task;
import cn.zaldalio.lhoba.util.AppUtils;
import cn.zaldalio.lhoba.util.Base64Codec;
import cn.zaldalio.lhoba.util.JsonUtils;
import cn.zaldalio.lhoba.util.LogHelper;
import cn.zaldalio.lhoba.util.MessageUtils;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程服务事件处理类基础类
 */
public class RequestHandler extends Handler {
	protected SMethod method;
	protected List params = new ArrayList();
	protected ResultListener listener;
	protected ResponseListener responseListener;
	protected Context context;
	/**
	 * Empty unless the four-argument constructor is used; passed to HttpThread with each request.
	 */
	private String city = "";
	/**
	 * On by default, so requests send one Base64 json parameter unless setEncoded(false) is called
	 * before execute.
	 */
	private boolean encoded = true;
	/**
	 * Every constructor overwrites this default with the process_info resource; being public, it
	 * can still be replaced before execute.
	 */
	public String loadingMessage = "正在处理数据，请稍后...";

	// Results are always handled on the main thread, even for a handler built on a worker thread.
	public RequestHandler(Context context, SMethod method) {
		super(Looper.getMainLooper());
		this.context = context;
		this.method = method;
		this.loadingMessage = context.getResources().getString(R.string.process_info);
	}
	
	public RequestHandler(Context context, SMethod method, List params) {
		super(Looper.getMainLooper());
		this.context = context;
		this.params = params;
		this.method = method;

		this.loadingMessage = context.getResources().getString(R.string.process_info);
	}

	public RequestHandler(Context context, SMethod method, List params, String city) {
		super(Looper.getMainLooper());
		this.context = context;
		this.params = params;
		this.method = method;
		this.city = city;

		this.loadingMessage = context.getResources().getString(R.string.process_info);
	}

	/**
	 * Collects params into a map, serialises it with Gson and Base64-encodes the UTF-8 bytes.
	 * Duplicate names keep the last value, e.g. [("id","3"),("id","4")] yields {"id":"4"}. A null
	 * list leaves the JSON text empty.
	 */
	private String buildEncodedQuery() {
		// 构建Base64数据
		String jsonData = "";
		Map<String, String> paramsMap = new HashMap<String, String>();
		if (this.params!=null) {
			for (int i = 0; i < this.params.size(); i++) {
				NameValuePair aParam = (NameValuePair) this.params.get(i);
				paramsMap.put(aParam.getName(), aParam.getValue());
			}

			Gson gson = new Gson();
			jsonData = gson.toJson(paramsMap);
		}

		String base64Data = "";
		try {
			// A raw '+' in a query string is read as a space, so each '+' from Base64 is sent as
			// %2b.
			base64Data = Base64Codec.encode(jsonData.getBytes("utf-8")).replace("+", "%2b");
		} catch (UnsupportedEncodingException e) {
			Log.e("加密请求数据出现问题", e.getMessage());
			e.printStackTrace();
			base64Data = "ENCODE_ERROR";
		}
		return "?json=" + base64Data;
	}
	/**
	 * Joins params as ?a=1&b=2: the first pair takes '?' and the rest take '&', with names and
	 * values used as given. A null or empty list yields an empty string.
	 */
	private String buildPlainQuery(){
		if (this.params!=null) {
			String urlParam = "";
			for (int i = 0; i < this.params.size(); i++) {
				NameValuePair aParam = (NameValuePair) this.params.get(i);
				String name = aParam.getName();
				String value = aParam.getValue();

				if (urlParam == "") {
					urlParam += "?" + name + "=" + value;
				} else {
					urlParam += "&" + name + "=" + value;
				}
			}
			return urlParam;
		}
		return "";
	}

	/**
	 * 添加请求参数
	 */
	public RequestHandler addParam(String key, String value) {
		BasicNameValuePair item = new BasicNameValuePair(key, value);
		// Appends to the list given to the constructor, so the caller's list grows too; with the
		// two-argument constructor it goes to the field's own new list.
		this.params.add(item);
		return this;
	}

	/**
	 * 执行远程请求
	 */
	public void execute() {
		new HttpThread(this).execute(context, method, this.buildQuery(), city, loadingMessage, 0);
	}

	/**
	 * Default reply rule: a result of "1", a status key, or no result key at all passes the whole
	 * object to the listener as a one-item list. Any other result without status only shows info,
	 * when info is present.
	 */
	public void handleResponse(Message msg) {
		JSONObject result = JsonUtils.firstObject(msg.obj);
		if (result != null) {
			try {
				if (!result.isNull("result")) {
					if (result.getString("result").equals("1")) {
						ArrayList list = new ArrayList();
						list.add(result);
						if (listener != null)
							listener.onResult(list);
					} else {
						if (!result.isNull("status")) {
							ArrayList list = new ArrayList();
							list.add(result);
							if (listener != null)
								listener.onResult(list);
						} else {
							if(result.has("info"))
								AppUtils.logMessage(context, result.getString("info"));
						}
					}

				} else {
					ArrayList list = new ArrayList();
					list.add(result);
					if (listener != null)
						listener.onResult(list);
				}
			} catch (JSONException e) {
				AppUtils.logMessage(context, e.getMessage());
			}
		} else {
			// 当返回的数据格式不正确时
			AppUtils.logMessage(context, context.getResources().getString(R.string.result_error));
			LogHelper.writeErrorLog(context.getResources().getString(R.string.process_error), method.name(), new Gson().toJson(params), msg.obj == null ? "msg.obj is null" : msg.obj
					.toString());
		}
	}

	/**
	 * 设置请求处理事件
	 */
	public void setListener(ResultListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置应答事件：取代 handleResponse，收到整个应答对象（Task）和其 "result"
	 */
	public void setListener(ResponseListener listener) {
		// When this is set, handleMessage skips handleResponse for a what of 0, so the
		// ResultListener gets nothing for those replies.
		this.responseListener = listener;
	}

	/**
	 * 设置是否加密
	 * @param encoded true为进行Base64加密，false为不进行加密
	 */
	public void setEncoded(boolean encoded) {
		this.encoded = encoded;
	}

	protected String buildQuery() {
		return this.encoded ? buildEncodedQuery() : buildPlainQuery();
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		MessageUtils.logEvent("REQUEST_RESULT", msg.obj == null ? "msg.obj is null" : msg.obj
				.toString());
		// what == 0 goes to the ResponseListener if one is set, else to handleResponse. Any other
		// value shows process_error and writes an error log.
		if (msg.what == 0 && responseListener != null) {
			Task task;
			try {
				// A null from firstObject, or a failure inside the Task constructor, lands in the
				// catch and is reported as result_error.
				task = new Task(JsonUtils.firstObject(msg.obj).toString());
			} catch (Exception e) {
				responseListener.onError(context.getResources().getString(R.string.result_error));
				return;
			}
			responseListener.onFinish(task, task.getCode());
		} else if (msg.what == 0) {
			this.handleResponse(msg);
		} else {
			if (responseListener != null)
				responseListener.onError(context.getResources().getString(R.string.process_error));
			AppUtils.logMessage(context, context.getResources().getString(R.string.process_error));
			LogHelper.writeErrorLog(context.getResources().getString(R.string.process_error), method.name(), new Gson().toJson(params), msg.obj == null ? "msg.obj is null" : msg.obj
					.toString());
		}
	}

}
