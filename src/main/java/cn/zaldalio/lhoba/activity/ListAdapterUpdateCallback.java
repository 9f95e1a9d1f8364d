/*
 * Replaces the business list adapter's items with the received list and notifies the adapter. The
 * activity then resizes the list view to fit the new rows.
 */
package cn.zaldalio.lhoba.activity;

import cn.zaldalio.lhoba.net.ResultListener;

import java.util.List;

class ListAdapterUpdateCallback implements ResultListener {
    final MainActivity activity;

    ListAdapterUpdateCallback(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(List list)
    {
        activity.businessAdapter.clearItems();
        activity.businessAdapter.addItems(list);
        activity.businessAdapter.notifyDataSetChanged();
        activity.fixListViewHeight(activity.businessList);
    }
}
