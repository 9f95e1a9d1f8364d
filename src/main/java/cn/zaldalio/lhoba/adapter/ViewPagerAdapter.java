/*
 * Serves a fixed list of prebuilt views to a ViewPager. instantiateItem adds the view at a
 * position to the container and returns that view as its key, which is why isViewFromObject
 * compares by identity. destroyItem removes the view again.
 */
package cn.zaldalio.lhoba.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List views;

    public ViewPagerAdapter(List Views) {
        views = Views;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) views.get(position));
    }

    public int getCount() {
        return views.size();
    }

    /**
     * The superclass default reports every page position as unchanged, so notifyDataSetChanged
     * does not rebuild existing pages.
     */
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        View v = (View) views.get(position);
        container.addView(v);
        return v;
    }

    public boolean isViewFromObject(View v, Object obj) {
        return v == obj;
    }

    public void setPrimaryItem(View container, int position, Object object) {
    }

}
