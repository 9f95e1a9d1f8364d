/*
 * Applies a current-orders result to the list view. It stops the refresh indicator, and on a
 * first-page load clears the adapter and shows the empty layout when nothing came back; later
 * pages always hide that layout. New rows are then appended and the list redrawn.
 */
package cn.zaldalio.lhoba.activity;

import android.view.View;

import cn.zaldalio.lhoba.net.ResultListener;

import java.util.List;

class ReservationListResultCallback implements ResultListener {
	final ReservationListActivity activity;
	ReservationListResultCallback(ReservationListActivity activity, final String type){
		this.activity=activity;
		this.type=type;
	}
	@Override
	public void onResult(List list) {
		
		activity.listView.onRefreshComplete();
		if(type=="1"){
			activity.adapter.clear();
            // A null list and an empty list both count as no orders.
            if(list==null||list.size()==0){
                activity.emptyLayout.setVisibility(View.VISIBLE);
            }else {
                activity.emptyLayout.setVisibility(View.GONE);
            }
		}
		else{
            activity.emptyLayout.setVisibility(View.GONE);
        }
			
		// Reached even when list is null.
		activity.adapter.addItems(list);

		activity.adapter.notifyDataSetChanged();
		
	}
	private final String type;
}
