/*
 * Requests system data without a loading dialog and passes the first JSON object of the reply to
 * the listener as a one-element list.
 */
package cn.zaldalio.lhoba.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.http.HttpThread;
import cn.zaldalio.lhoba.util.AppUtils;
import cn.zaldalio.lhoba.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SysDataTask extends RequestHandler {

	public SysDataTask(Context context, List params) {
		super(context, App.SMethod.sGetSysData, params);
		this.context = context;
		this.params = params;
	}

	@Override
	public void execute() {
		// The city and the loading text are both empty, so no progress dialog is shown.
		new HttpThread(this).execute(context, method, buildQuery(), "", "", 0);
	}

	@SuppressLint("CommitPrefEdits")
	@Override
	public void handleResponse(Message msg) {
		JSONObject json = JsonUtils.firstObject(msg.obj);
		if (json != null) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			list.add(json);
			listener.onResult(list);
		} else {
			// A missing object is only logged; the listener is not called.
			AppUtils.logMessage(context, context.getResources().getString(R.string.process_error));
		}
	}
}
