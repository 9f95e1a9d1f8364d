/*
 * Serves prebuilt guide page views from a list. instantiateItem adds the view at a position to the
 * pager's container and returns that same view as the page key, isViewFromObject matches by
 * identity, and destroyItem removes the view again. Every list element must be a View, or the
 * casts throw.
 */
package cn.zaldalio.lhoba.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class WelcomeGuidePagerAdapter extends PagerAdapter
{
	// 引导界面适配器
	final WelcomeActivity activity;

	private List items;

	public WelcomeGuidePagerAdapter(WelcomeActivity activity, List items)
	{
		super();
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) items.get(position));
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public int getItemPosition(Object object)
	{
		// The default reports POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild pages
		// that are already added.
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View view = (View) items.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public void setPrimaryItem(View container, int position, Object object)
	{
	}

}
