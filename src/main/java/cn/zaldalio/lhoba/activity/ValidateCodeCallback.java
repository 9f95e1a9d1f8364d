/*
 * Stores the verification code from the server reply on the login activity and starts the
 * send-code countdown. A reply without "validatecode" prints a stack trace and leaves the timer
 * unstarted.
 */
package cn.zaldalio.lhoba.activity;

import cn.zaldalio.lhoba.net.ResultListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ValidateCodeCallback implements ResultListener {
    final LoginActivity activity;

    ValidateCodeCallback(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(List list)
    {
        JSONObject json;
        try
        {
            json = (JSONObject)list.get(0);
            activity.expectedCode = json.getString("validatecode");
            activity.codeTimer.start();
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }
}
