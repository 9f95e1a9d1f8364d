/*
 * Advances the main screen's banner one page at a time in a loop, holding a lock on the banner
 * pager, then posts messages to the activity's handler so the pager shows the new page.
 */
package cn.zaldalio.lhoba.activity;

class BannerAutoScrollTask implements Runnable {
    final MainActivity activity;

    BannerAutoScrollTask(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        synchronized(activity.bannerPager)
        {
            // Wraps around: with 4 items, index 3 becomes 0. The banner list must not be empty,
            // since a size of 0 makes the modulo divide by zero.
            activity.pageIndex = (activity.pageIndex + 1) % activity.bannerItems.size();
            activity.dismissHandler.obtainMessage().sendToTarget();
            activity.dismissHandler.sendEmptyMessage(2);
            return;
        }
    }
}
