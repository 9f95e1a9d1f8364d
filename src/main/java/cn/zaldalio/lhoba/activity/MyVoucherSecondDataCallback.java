/*
 * Fills the second voucher list with a loaded page and records that list's total count. The count
 * view shows the total only while the second tab is checked.
 */
package cn.zaldalio.lhoba.activity;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.net.MyCouponListHandler;
import cn.zaldalio.lhoba.net.ResultListener;

import java.util.List;

class MyVoucherSecondDataCallback implements ResultListener {
	private final String mode;
	private final MyCouponListHandler result;
	final MyVoucherActivity activity;

	MyVoucherSecondDataCallback(MyVoucherActivity activity_, String mode,
			MyCouponListHandler targetHandler) {
		this.activity = activity_;
		this.mode = mode;
		this.result = targetHandler;
	}

	@Override
	public void onResult(List items) {
		activity.voucherList2.onRefreshComplete();
		// "1" marks a fresh load: the old items are dropped first
		if (mode == "1")
			activity.adapter2.clearItems();
		activity.adapter2.addItems(items);
		activity.adapter2.notifyDataSetChanged();
		// total2 is stored whatever tab is checked, so switching to the second tab can show it
		// later, and a null total leaves both the field and the view unchanged.
		if (result.total != null) {
			activity.total2 = result.total;
			if (activity.tabGroup.getCheckedRadioButtonId() == R.id.radio1)
				activity.countView.setText(result.total + "");
		}
	}
}
