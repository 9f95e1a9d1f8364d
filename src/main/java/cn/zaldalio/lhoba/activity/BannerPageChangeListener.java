/*
 * Keeps the main screen in step with the banner pager. On each page selection it records the
 * index, shows that item's text as the title, and moves the highlighted dot from the previously
 * selected page to the new one.
 */
package cn.zaldalio.lhoba.activity;

import android.view.View;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.model.UserInfo;

class BannerPageChangeListener
    implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final MainActivity activity;
    /**
     * Index of the dot currently highlighted; it starts at 0 to match the first page.
     */
    private int currentPosition;

    BannerPageChangeListener(MainActivity activity)
    {
        this.activity = activity;
        currentPosition = 0;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int i)
    {
        activity.pageIndex = i;
        activity.titleView.setText(((UserInfo)activity.bannerItems.get(i)).getText());
        // Both indexes are checked against the dot count. If either is out of range no dot
        // changes, but currentPosition still moves on.
        if(currentPosition < activity.dotViews.size() && i < activity.dotViews.size())
        {
            ((View)activity.dotViews.get(currentPosition)).setBackgroundResource(R.drawable.dot_normal);
            ((View)activity.dotViews.get(i)).setBackgroundResource(R.drawable.dot_yes);
        }
        currentPosition = i;
    }
}
