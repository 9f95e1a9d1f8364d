/*
 * On tap, asks for the feedback page address by sending type=feedback through a MenuInfoHandler.
 * The reply goes to a FeedbackResultCallback, which opens it in a web view.
 */
package cn.zaldalio.lhoba.activity;

import android.view.View;

import cn.zaldalio.lhoba.net.MenuInfoHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class FeedbackClickListener implements View.OnClickListener {
    final SettingActivity activity;
    FeedbackClickListener(SettingActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        List params = new ArrayList<BasicNameValuePair>();
        // This pair's value is the only thing that differs from the about and manual listeners.
        params.add(new BasicNameValuePair("type", "feedback"));
        MenuInfoHandler helpHandler= new MenuInfoHandler(activity, params);
        FeedbackResultCallback callback = new FeedbackResultCallback(this);
        // The callback is set before execute so the reply is not missed.
        helpHandler.setListener(callback);
        helpHandler.execute();
    }
}
