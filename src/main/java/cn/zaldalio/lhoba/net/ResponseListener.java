package cn.zaldalio.lhoba.net;

import org.json.JSONObject;

/**
 * Set through RequestHandler.setListener(ResponseListener): gets the whole first response object
 * (a Task) with its "result", or an error text.
 */
public interface ResponseListener {
	void onFinish(JSONObject json, String msgCode);

	void onError(String msg);
}
