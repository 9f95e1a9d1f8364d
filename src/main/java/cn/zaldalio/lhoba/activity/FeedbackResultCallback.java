/*
 * Takes the first string of the feedback lookup reply and opens it in a web view, or logs the
 * weburl_error text when that string is empty.
 */
package cn.zaldalio.lhoba.activity;


import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.net.ResultListener;
import cn.zaldalio.lhoba.util.AppUtils;

import java.util.List;

class FeedbackResultCallback implements ResultListener {
    final FeedbackClickListener parent;
    FeedbackResultCallback(FeedbackClickListener parent) {
        this.parent=parent;
    }

    @Override
    public void onResult(List list) {
        // Throws if the list is empty or if its first element is not a String.
        String url=(String)list.get(0);

        if(!url.equals(""))
            AppUtils.openWebView(parent.activity,url);
        else
            AppUtils.logMessage(parent.activity, parent.activity.getResources().getString(R.string.weburl_error));

    }
}
