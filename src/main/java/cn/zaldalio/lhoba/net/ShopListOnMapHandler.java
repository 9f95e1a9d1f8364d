/*
 * Requests the sShopListOnMap method and passes the listener the raw JSONObject of each entry in
 * lists, so the caller extracts the fields. The city given at construction goes to HttpThread as
 * its fourth argument. A result of zero or less gives the listener an empty list with no message,
 * unlike the other list handlers.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc    用户接收Handler消息的子类
 *          主要解析获取的信息，供外部使用
 */
public class ShopListOnMapHandler extends RequestHandler {
	
	/**
	 * city picks the server in HttpThread.execute, and no loading text is given.
	 */
	private String city = "";
	
    public ShopListOnMapHandler(Context ctx, List params, String city) {
    	super(ctx,SMethod.sShopListOnMap,params);
        this.context = ctx;
        this.params = params;
        this.city = city;

    }
    
    @Override
    public void execute(){
    	new HttpThread(this).execute(context,method,buildQuery(), city, "", 0);
    }
        
    @Override
    @SuppressLint("CommitPrefEdits")
    public void handleResponse(Message msg) {
        try {
            List list = new ArrayList();
            JSONObject jsonObj = JsonUtils.firstObject(msg.obj);            
            // A missing first object becomes a JSONException, so result_error is logged and the
            // listener is not called.
            if (jsonObj == null)
                throw new JSONException(context.getResources().getString(R.string.result_error));
            if(jsonObj.getInt("result") > 0){
            	JSONArray sArray = new JSONArray(jsonObj.getString("lists"));
            	JSONObject obj;
            	for (int i=0;i < sArray.length();i++){
            		// Elements are only cast to JSONObject; no key is checked, so whatever fields
            		// the server sends pass straight through.
            		obj = (JSONObject) sArray.opt(i);
            		list.add(obj);
            	}
            }
            
            // Runs for both result branches, so a reply with no shops still produces a call with
            // an empty list.
            listener.onResult(list);
        } catch (JSONException e) {
            AppUtils.logMessage(context, e.getMessage());
        }
    }
}
