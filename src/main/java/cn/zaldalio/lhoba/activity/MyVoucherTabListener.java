/*
 * Moves the pager to the checked tab's page and shows that list's stored total in the count view.
 */
package cn.zaldalio.lhoba.activity;

import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import cn.zaldalio.lhoba.R;

class MyVoucherTabListener implements RadioGroup.OnCheckedChangeListener {
	private final ViewPager pager;
	final MyVoucherActivity activity;

	MyVoucherTabListener(MyVoucherActivity activity_, ViewPager viewPager) {
		this.activity = activity_;
		this.pager = viewPager;
	}

	@Override
	public void onCheckedChanged(RadioGroup arg1, int id) {
		switch (id) {
		case R.id.radio0:
			pager.setCurrentItem(0);
			// The totals come from the voucher data callbacks, which store them even while the
			// other tab is showing.
			activity.countView.setText(activity.total1 + "");
			break;
		case R.id.radio1:
			pager.setCurrentItem(1);
			activity.countView.setText(activity.total2 + "");
			break;
		}
	}
}
