/*
 * Opens the URL in the first list element in a web view. If the URL is empty, it shows the
 * weburl_error message instead.
 */
package cn.zaldalio.lhoba.activity;


import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.net.ResultListener;
import cn.zaldalio.lhoba.util.AppUtils;

import java.util.List;

class WebUrlCallback implements ResultListener {
    final LoginActivity activity;

    WebUrlCallback(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(List list)
    {
        String url = (String)list.get(0);
        if(!url.equals(""))
            AppUtils.openWebView(activity, url);
        else
            AppUtils.logMessage(activity, activity.getResources().getString(R.string.weburl_error));
    }
}
