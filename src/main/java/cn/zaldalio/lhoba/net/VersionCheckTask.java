/*
 * Checks the app version and gives the first JSON object of a successful reply to the listener as
 * a one-element list. It also attaches a VersionCheckBridge to the HttpThread, so a request that
 * ends in an exception reaches the UpdateListener.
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

public class VersionCheckTask extends RequestHandler {
	/**
	 * Package-visible so VersionCheckBridge can read it when an error comes. Set it before
	 * execute, since a failure can be reported as soon as the thread starts.
	 */
	UpdateListener updateListener;

	public VersionCheckTask(Context context, List params) {
		super(context, App.SMethod.sCheckVersion, params);
		this.context = context;
		this.params = params;
	}

	@Override
	public void execute() {
		HttpThread ht = new HttpThread(this);
		ht.setErrorListener(new VersionCheckBridge(this));
		ht.execute(context, method, buildQuery(), "", "", 0);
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
			AppUtils.logMessage(context, context.getResources().getString(R.string.process_error));
		}
	}

	public void setUpdateListener(UpdateListener listener) {
		this.updateListener = listener;
	}

}
