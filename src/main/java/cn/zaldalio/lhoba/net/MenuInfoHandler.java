/*
 * Requests the sMenuInfo method and hands the listener a one-item list holding the reply's info
 * string. result is never checked, so any reply with an info key reaches the listener. A null
 * first object logs process_error and also writes it, with where it happened, through LogHelper.
 */
package cn.zaldalio.lhoba.net;

import android.annotation.SuppressLint;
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
 * 
 * Handler消息的子类
 * 主要解析获取的信息，供外部使用
***/
public class MenuInfoHandler extends RequestHandler {
	
	
    public MenuInfoHandler(Context ctx,List params) {
    	super(ctx,SMethod.sMenuInfo,params);
        this.context = ctx;
        this.params = params;
    }
    
    @Override
    public void execute(){
    	new HttpThread(this).execute(context,method,buildQuery(),"", context.getResources().getString(R.string.get_date_info), 0);
    }
        
    @Override
    @SuppressLint("CommitPrefEdits")
    public void handleResponse(Message msg) {
        
            JSONObject jsonObj = JsonUtils.firstObject(msg.obj);
            if(jsonObj != null){
            	try {
            	List elist = new ArrayList();	
					// A missing info key throws, is logged, and skips the listener. The listener
					// is called with no null check.
					elist.add(jsonObj.getString("info"));					
					listener.onResult(elist);
				} catch (JSONException e) {
					 AppUtils.logMessage(context, e.getMessage());
				}

            }else {
                AppUtils.logMessage(context, context.getResources().getString(R.string.process_error));
                // The same text goes to AppUtils.logMessage and, with the handler and method
                // named, to LogHelper.writeLog.
                LogHelper.writeLog(context.getResources().getString(R.string.process_error)+"在 MenuInfoHandler onStart方法：msg.obj解析生成的jsonObj为空");
            }
            }

    }
