package cn.zaldalio.lhoba.activity;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import cn.zaldalio.lhoba.model.SettingsBean;

public class MyVoucherSecondLoadTask extends AsyncTask {
	final MyVoucherActivity activity;

	public MyVoucherSecondLoadTask(MyVoucherActivity activity_) {
		this.activity = activity_;
	}

	protected List loadItems(Integer[] arrayOfInteger) {
		ArrayList localArrayList = new ArrayList();
		SettingsBean localSettingsBean1 = new SettingsBean();
		localSettingsBean1.setShopName("示例饭馆(示例分部)");
		localSettingsBean1
				.setNotes("说明说明说明说明说明说明说明说明说明说明说明说明2");
		localSettingsBean1.setEndDate("");
		localSettingsBean1.setCouponNo("");
		localSettingsBean1.setStatus("0");
		localArrayList.add(localSettingsBean1);
		SettingsBean localSettingsBean2 = new SettingsBean();
		localSettingsBean2.setShopName("示例饭馆(示例分部)");
		localSettingsBean2
				.setNotes("说明说明说明说明说明说明说明说明说明说明说明说明");
		localSettingsBean2.setEndDate("");
		localSettingsBean2.setCouponNo("");
		localSettingsBean2.setStatus("0");
		localArrayList.add(localSettingsBean2);
		SettingsBean localSettingsBean3 = new SettingsBean();
		localSettingsBean3.setShopName("示例饭馆(示例分部)");
		localSettingsBean3
				.setNotes("说明说明说明说明说明说明说明说明说明说明说明说明");
		localSettingsBean3.setEndDate("");
		localSettingsBean3.setCouponNo("");
		localSettingsBean3.setStatus("1");
		localArrayList.add(localSettingsBean3);
		return localArrayList;
	}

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
		updateList((List) result);

	}
}
