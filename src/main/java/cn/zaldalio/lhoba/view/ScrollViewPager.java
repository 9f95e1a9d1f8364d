/*
 * Adds no behavior; it only passes the layout attributes to ViewPager, so it acts exactly like
 * one.
 */
package cn.zaldalio.lhoba.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** 引导页用的 ViewPager */
public class ScrollViewPager extends ViewPager {

	public ScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
