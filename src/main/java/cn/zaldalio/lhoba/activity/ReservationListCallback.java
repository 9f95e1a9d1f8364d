/*
 * Fills the current reservation list from one page of results. It stops the refresh indicator, and
 * for flag "1" it clears the adapter and shows the empty view when nothing came back.
 */
package cn.zaldalio.lhoba.activity;

import android.view.View;

import cn.zaldalio.lhoba.net.ResultListener;

import java.util.List;

class ReservationListCallback implements ResultListener {
    final CurrentOrderListActivity activity;
    private final String flag;

    ReservationListCallback(CurrentOrderListActivity activity, String flag)
    {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void onResult(List list)
    {
        activity.reservationListView.onRefreshComplete();
        if(flag == "1")
        {
            activity.reservationAdapter.clear();
            if(list == null || list.size() == 0)
                activity.reservationEmptyLayout.setVisibility(View.VISIBLE);
            else
                activity.reservationEmptyLayout.setVisibility(View.GONE);
        } else
        {
            // Later pages always hide the empty view, even if they return no rows.
            activity.reservationEmptyLayout.setVisibility(View.GONE);
        }
        // Items are added after any clear, so a first page replaces the list and later pages
        // extend it.
        activity.reservationAdapter.addItems(list);
        activity.reservationAdapter.notifyDataSetChanged();
    }
}
