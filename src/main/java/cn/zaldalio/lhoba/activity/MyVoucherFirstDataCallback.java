/*
 * Fills the first voucher list with a loaded page and records that list's total count. The count
 * view shows the total only while the first tab is checked.
 */
package cn.zaldalio.lhoba.activity;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.net.MyCouponListHandler;
import cn.zaldalio.lhoba.net.ResultListener;

import java.util.List;

class MyVoucherFirstDataCallback implements ResultListener {
	private final String mode;
	private final MyCouponListHandler result;
	final MyVoucherActivity activity;

	MyVoucherFirstDataCallback(MyVoucherActivity activity_, String mode,
			MyCouponListHandler targeHandler) {
		this.activity = activity_;
		this.mode = mode;
		this.result = targeHandler;
	}

	@Override
	public void onResult(List items) {
		activity.voucherList1.onRefreshComplete();
		// "1" marks a fresh load: the old items are dropped first
		if (mode == "1")
			activity.adapter1.clearItems();
		activity.adapter1.addItems(items);
		activity.adapter1.notifyDataSetChanged();
		// total1 is stored whatever tab is checked, so switching to the first tab can show it
		// later, and a null total leaves both the field and the view unchanged.
		if (result.total != null) {
			activity.total1 = result.total;
			if (activity.tabGroup.getCheckedRadioButtonId() == R.id.radio0)
				activity.countView.setText(result.total + "");
		}
	}
}
