/*
 * Builds appointment entries off the UI thread and appends them to the reservation list screen's
 * adapter. doInBackground returns the list from buildItems, and onPostExecute, which runs on the
 * UI thread, passes it to showItems. showItems adds any rows, advances the page offset and always
 * clears canLoad.
 */
package cn.zaldalio.lhoba.activity;

import android.os.AsyncTask;

import cn.zaldalio.lhoba.model.AppointmentInfo;

import java.util.ArrayList;
import java.util.List;

public class ReservationListLoadTask extends AsyncTask<Integer, Object, Object> {
	final ReservationListActivity activity;

	public ReservationListLoadTask(ReservationListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Integer... pages) {
		return buildItems(pages);
	}
    /**
     * Ignores the pages argument and returns three separately created entries. Each has the same
     * fixed shop name, time 18:00, party size 2, and an empty phone, date and meal period.
     */
    protected List buildItems(Integer... pages){
        List<AppointmentInfo> result = new ArrayList<AppointmentInfo>();
        AppointmentInfo a1 = new AppointmentInfo();
        a1.setShopName("示例饭馆(样板门市)");
        a1.setPhone("");
        a1.setDate("");
        a1.setTime("18:00");
        a1.setMealPeriod("");
        a1.setPeople("2");
        result.add(a1);
        AppointmentInfo a2 = new AppointmentInfo();
        a2.setShopName("示例饭馆(样板门市)");
        a2.setPhone("");
        a2.setDate("");
        a2.setTime("18:00");
        a2.setMealPeriod("");
        a2.setPeople("2");
        result.add(a2);
        AppointmentInfo a3 = new AppointmentInfo();
        a3.setShopName("示例饭馆(样板门市)");
        a3.setPhone("");
        a3.setDate("");
        a3.setTime("18:00");
        a3.setMealPeriod("");
        a3.setPeople("2");
        result.add(a3);
        return result;

    }
    protected void showItems(List result){
        // An empty list changes neither the adapter nor offset; a non-empty list moves offset
        // from, say, 1 to 2.
        if (result.size()>0) {
            activity.adapter.addItems(result);
            activity.adapter.notifyDataSetChanged();
            activity.offset = activity.offset+1;
        }
        // Set to false even when nothing was added.
        activity.canLoad = false;
    }

    @Override
	protected void onPostExecute(Object result) {
		showItems((List)result);
	}
}
