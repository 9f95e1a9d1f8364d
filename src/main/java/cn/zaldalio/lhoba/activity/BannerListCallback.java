/*
 * Takes a received banner list, replaces the activity's banner items with it, then starts the
 * scheduler and builds the banner, in that order.
 */
package cn.zaldalio.lhoba.activity;

import cn.zaldalio.lhoba.net.ResultListener;

import java.util.List;

class BannerListCallback implements ResultListener {
    final MainActivity activity;

    BannerListCallback(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(List list)
    {
        list.size();
        activity.bannerItems.clear();
        activity.bannerItems.addAll(list);
        activity.startScheduler();
        activity.initBanner();
    }
}
