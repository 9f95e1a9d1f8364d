/*
 * Keeps the tab buttons in step with swiping. When the pager selects page 0 or 1, it clicks the
 * matching radio button and records that page as currentTab.
 */
package cn.zaldalio.lhoba.activity;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import cn.zaldalio.lhoba.R;

class MyVoucherPageListener implements ViewPager.OnPageChangeListener {
	final MyVoucherActivity activity;

	MyVoucherPageListener(MyVoucherActivity activity_) {
		this.activity = activity_;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int arg1, float arg2, int arg3) {
	}

	@Override
	public void onPageSelected(int i) {
		// Selecting any page other than 0 or 1 changes nothing.
		switch (i) {
		case 0:
			((RadioButton) activity.findViewById(R.id.radio0)).performClick();
			activity.currentTab = 0;
			break;
		case 1:
			((RadioButton) activity.findViewById(R.id.radio1)).performClick();
			activity.currentTab = 1;
			break;
		}
	}
}
