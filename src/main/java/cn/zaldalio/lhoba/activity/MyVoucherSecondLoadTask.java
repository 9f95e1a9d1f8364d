/*
 * Background task that builds a fixed page of three sample coupons. Back on the main thread, it
 * appends them to the second voucher adapter and advances offset2.
 */
package cn.zaldalio.lhoba.activity;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import cn.zaldalio.lhoba.model.SettingsBean;

public class MyVoucherSecondLoadTask extends AsyncTask {
	final MyVoucherActivity activity;

	public MyVoucherSecondLoadTask(MyVoucherActivity activity) {
		this.activity = activity;
	}

	/**
	 * The params are not read, and each call returns the same three entries, which differ in
	 * status ("0", "0", "1") and in the first entry's notes.
	 */
	protected List loadItems(Integer[] params) {
		ArrayList coupons = new ArrayList();
		SettingsBean coupon1 = new SettingsBean();
		coupon1.setShopName("示例饭馆(示例分部)");
		coupon1
				.setNotes("说明说明说明说明说明说明说明说明说明说明说明说明2");
		coupon1.setEndDate("");
		coupon1.setCouponNo("");
		coupon1.setStatus("0");
		coupons.add(coupon1);
		SettingsBean coupon2 = new SettingsBean();
		coupon2.setShopName("示例饭馆(示例分部)");
		coupon2
				.setNotes("说明说明说明说明说明说明说明说明说明说明说明说明");
		coupon2.setEndDate("");
		coupon2.setCouponNo("");
		coupon2.setStatus("0");
		coupons.add(coupon2);
		SettingsBean coupon3 = new SettingsBean();
		coupon3.setShopName("示例饭馆(示例分部)");
		coupon3
				.setNotes("说明说明说明说明说明说明说明说明说明说明说明说明");
		coupon3.setEndDate("");
		coupon3.setCouponNo("");
		coupon3.setStatus("1");
		coupons.add(coupon3);
		return coupons;
	}

	/**
	 * offset2 advances only when the page had items, and the shared loading flag, which the first
	 * task also resets, is cleared in every case.
	 */
	protected void updateList(List list) {
		if (list.size() > 0) {
			this.activity.adapter2.addItems(list);
			this.activity.adapter2.notifyDataSetChanged();
			this.activity.offset2 = this.activity.offset2 + 1;
		}
		this.activity.loading = false;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadItems((Integer[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		// onPostExecute runs on the main thread, so the adapter is changed here and not in
		// doInBackground.
		updateList((List) result);

	}
}
