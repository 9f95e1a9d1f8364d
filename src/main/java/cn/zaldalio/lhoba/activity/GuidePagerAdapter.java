/*
 * Pager adapter for the guide screen backed by a fixed list of prebuilt page views.
 * instantiateItem adds the view at a position to the container and returns it as the key;
 * destroyItem removes the same view again.
 */
package cn.zaldalio.lhoba.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {
    final MainGuideActivity activity;
    private List pages;

    public GuidePagerAdapter(MainGuideActivity activity, List list)
    {
        this.activity = activity;
        pages = list;
    }

    @Override
    public void destroyItem(ViewGroup viewgroup, int i, Object obj)
    {
        // The list view at this position is the one instantiateItem added, so removing it by
        // position undoes that step.
        viewgroup.removeView((View)pages.get(i));
    }

    @Override
    public int getCount()
    {
        return pages.size();
    }

    @Override
    public int getItemPosition(Object obj)
    {
        return super.getItemPosition(obj);
    }

    @Override
    public Object instantiateItem(ViewGroup viewgroup, int i)
    {
        View view = (View)pages.get(i);
        viewgroup.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj)
    {
        // A page matches only its own view, since the view itself is the key.
        return view == obj;
    }

    @Override
    public void setPrimaryItem(View view, int i, Object obj)
    {
    }
}
