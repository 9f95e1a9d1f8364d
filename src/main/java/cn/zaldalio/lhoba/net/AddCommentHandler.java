/*
 * Submits a new comment through SubmitTask, passing the parameter list itself and showing the
 * save_info text while it runs. When the reply's result is positive, the reply object is handed to
 * the ResultListener as a one-item list. Otherwise the server's info text, a JSON error message or
 * process_error is shown, and an empty reply also writes a log line.
 */
package cn.zaldalio.lhoba.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.app.App.SMethod;
import cn.zaldalio.lhoba.http.SubmitTask;
import cn.zaldalio.lhoba.util.AppUtils;
import cn.zaldalio.lhoba.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户添加评论事件处理
 *
 */
public class AddCommentHandler extends RequestHandler {

	public AddCommentHandler(Context context, List params) {
		super(context, SMethod.wsAddComment, params);
		this.context = context;
		this.params = params;
	}

	/**
	 * 执行远程请求
	 */
	@Override
	public void execute() {
		// buildQuery is not called here, so the flag set by setEncoded is not applied at this
		// step.
		new SubmitTask(this).execute(context, method, this.params, "", context
				.getResources().getString(R.string.save_info), 0);
	}

	@Override
	@SuppressLint("CommitPrefEdits")
	public void handleResponse(Message msg) {
		try {
			if (msg.obj != null) {
				JSONObject object = new JSONObject(msg.obj.toString());
				if (object != null) {
					try {
						// A result of 0 or below, e.g. -1, shows the server's info text; if info
						// is also missing, the inner catch shows that exception message.
						if (object.getInt("result") > 0) {
							ArrayList list = new ArrayList();
							list.add(object);
							listener.onResult(list);
						} else
							AppUtils.logMessage(context, object.getString("info"));

					} catch (JSONException e) {
						AppUtils.logMessage(context, e.getMessage());
					}
				} else {
					// 解析失败
					AppUtils.logMessage(context, context.getResources()
							.getString(R.string.process_error));
					LogHelper
							.writeLog("msg.obj对象转换成JSONArray后为空。在BusinessEvalAddHandler onStart() 方法");
				}
			} else {
				// 解析失败
				AppUtils.logMessage(context, context.getResources().getString(
						R.string.process_error));
				LogHelper.writeLog("msg.obj对象为空！在BusinessEvalAddHandler onStart() 方法");
			}
		} catch (JSONException e) {
			AppUtils.logMessage(context, e.getMessage());
		}
	}

}
