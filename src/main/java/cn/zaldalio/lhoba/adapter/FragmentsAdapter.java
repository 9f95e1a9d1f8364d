/*
 * Pages through the fragment list given to the constructor: getItem returns the fragment at each
 * position and getCount the list size.
 */
package cn.zaldalio.lhoba.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用Fragment适配器
 */
public class FragmentsAdapter extends FragmentPagerAdapter {
	private List fragments = new ArrayList();
	private FragmentManager fragmentManager = null;
	private FragmentTransaction transaction = null;

	public FragmentsAdapter(FragmentManager fragmentManager, List fragments) {
		super(fragmentManager);
		this.fragmentManager = fragmentManager;
		this.fragments = fragments;
	}

	public Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	public int getCount() {
		return fragments.size();
	}

	// 不调用父类实现，页面移出时Fragment不被移除
	public void destroyItem(ViewGroup container, int i, Object object) {
		// The transaction is begun on the first call and kept in the field; later calls reuse it,
		// and nothing is added to it here.
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
	}
}
