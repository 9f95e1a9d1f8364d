/*
 * Applies a history result to the list. It ends the refresh animation, drops the old rows for a
 * first-page load, appends the new rows and redraws.
 */
package cn.zaldalio.lhoba.activity;

import cn.zaldalio.lhoba.net.ResultListener;

import java.util.List;

class ReservationHistoryResultCallback implements ResultListener {
	final ReservationHistoryActivity activity;
	ReservationHistoryResultCallback(ReservationHistoryActivity activity, final String type){
		this.activity=activity;
		this.type=type;
	}
	@Override
	public void onResult(List list) {
		
		activity.listView.onRefreshComplete();
		// Rows are cleared only for type "1", the value a header pull sends.
		if(type=="1"){
			activity.adapter.clearItems();

		}
            activity.adapter.addItems(list);
		activity.adapter.notifyDataSetChanged();
		
	}
	private final String type;
}
