/*
 * Click handler that opens a web view at the URL stored as the tag of the activity's option view.
 */
package cn.zaldalio.lhoba.activity;

import android.view.View;

import cn.zaldalio.lhoba.util.AppUtils;

class PhoneClickListener implements android.view.View.OnClickListener {
    final MainActivity activity;

    PhoneClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        String url = activity.optionView.getTag().toString();
        AppUtils.openWebView(activity, url);
    }
}
