/*
 * Handles messages for the main screen. What 2 moves the banner pager to the activity's pageIndex,
 * what 3 shows the first-run guide, and any other code is ignored.
 */
package cn.zaldalio.lhoba.activity;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        default:
            break;

        case 2: 
            activity.bannerPager.setCurrentItem(activity.pageIndex);
            break;

        case 3: 
            activity.showGuideIfFirstRun();
            break;
        }
    }
}
