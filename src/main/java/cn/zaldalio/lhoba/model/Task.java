/*
 * Wraps a parsed server reply; optString makes both getters return "" when their key is absent.
 */
package cn.zaldalio.lhoba.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器应答对象：code 为 "result"，showMessage 为 "info"
 */
public class Task extends JSONObject {

	public Task(String json) throws JSONException {
		super(json);
	}

	public String getCode() {
		return optString("result");
	}

	public String getShowMessage() {
		return optString("info");
	}
}
