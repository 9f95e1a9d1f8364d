/*
 * Pull-to-refresh handler for the concerns list. It stamps the refresh view with the current date
 * and time, then reloads the list or fetches the next page.
 */
package cn.zaldalio.lhoba.activity;

import android.text.format.DateUtils;

import cn.zaldalio.lhoba.view.pulltorefresh.OnRefreshListener;
import cn.zaldalio.lhoba.view.pulltorefresh.PullToRefreshBase;

class ConcernRefreshListener implements OnRefreshListener {
    final MyConcernActivity activity;

    ConcernRefreshListener(MyConcernActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView)
    {
        String s = DateUtils.formatDateTime(activity.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(s);
        // Pulling the header resets pageOffset to 1 and loads with "1". Pulling the footer raises
        // pageOffset, for example from 3 to 4, and loads with an empty argument. Either way
        // pageOffset is set before loadConcerns runs.
        if(refreshView.isHeaderShown())
        {
            activity.pageOffset = 1;
            activity.loadConcerns("1");
        } else
        {
            activity.pageOffset = activity.pageOffset + 1;
            activity.loadConcerns("");
        }
    }
}
