/*
 * Starts the "about" lookup on tap. It sends one type=about parameter through a MenuInfoHandler
 * and hands the reply to an AboutResultCallback, which opens the returned address in a web view.
 */
package cn.zaldalio.lhoba.activity;

import android.view.View;

import cn.zaldalio.lhoba.net.MenuInfoHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class AboutClickListener implements View.OnClickListener {
    final SettingActivity activity;
    AboutClickListener(SettingActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        // The raw List holds a single name/value pair, and its "type" value selects which address
        // the lookup returns.
        List params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("type", "about"));
        MenuInfoHandler helpHandler= new MenuInfoHandler(activity, params);
        AboutResultCallback callback = new AboutResultCallback(this);
        // The listener is attached before execute so it is in place when the result arrives.
        helpHandler.setListener(callback);
        helpHandler.execute();
    }
}
