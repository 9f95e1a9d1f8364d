/*
 * Sends a login request through HttpThread with login_info as the loading text. When result is
 * positive, it passes the server's first JSON object to the listener. A result of zero or less
 * shows the server's own info message. A missing object shows process_error and also writes it to
 * the file log through LogHelper. Unlike the list handlers, it checks listener for null before
 * calling it.
 */
package cn.zaldalio.lhoba.net;

import android.content.Context;
import android.os.Message;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.app.App.SMethod;
import cn.zaldalio.lhoba.http.HttpThread;
import cn.zaldalio.lhoba.util.AppUtils;
import cn.zaldalio.lhoba.util.JsonUtils;
import cn.zaldalio.lhoba.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc    用户接收Handler消息的子类
 *          主要解析获取的信息，供外部使用
 */
public class LoginHandler extends RequestHandler {

	/**
	 * Always calls SMethod.sLogin with an empty city.
	 */
	public LoginHandler(Context ctx,List params) {
		super(ctx,SMethod.sLogin,params);
        this.context = ctx;
        this.params = params;
    }

    @Override
    public void execute() {
        // Empty city, and the loading text is login_info instead of get_date_info.
        new HttpThread(this).execute(context,method,buildQuery(),"",context.getResources().getString(R.string.login_info), 0);
    }

    @Override
    public void handleResponse(Message msg) {
        JSONObject jsonObj = JsonUtils.firstObject(msg.obj);
        if (jsonObj != null) {
            try {
                if (jsonObj.getInt("result") > 0) {
                	List elist = new ArrayList();
                	// The whole reply object goes into a one-item list, so the listener reads
                	// whatever fields it needs from that object.
                	elist.add(jsonObj);

                    // 返回数据供其它模块使用
                    if (listener != null) {
                        listener.onResult(elist);
                    }

                } else {
                    // On failure the server's info text is shown. If that key is missing, the
                    // JSONException branch logs the parse message instead.
                    AppUtils.logMessage(context, jsonObj.getString("info"));
                }
            } catch (JSONException e) {
                AppUtils.logMessage(context, e.getMessage());
            }
        } else {
            AppUtils.logMessage(context, context.getResources().getString(R.string.process_error));
            LogHelper.writeLog(context.getResources().getString(R.string.process_error)+"在：LoginHandler onStart 方法！");
        }
    }
}
