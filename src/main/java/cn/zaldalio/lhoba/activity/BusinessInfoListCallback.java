/*
 * Shows a business's evaluations: a non-empty result replaces the adapter contents and resizes the
 * list to fit, while a null or empty result hides the list and the all-evaluations label and shows
 * the empty view.
 */
package cn.zaldalio.lhoba.activity;

import android.view.View;

import java.util.List;

import cn.zaldalio.lhoba.net.ResultListener;

class BusinessInfoListCallback implements ResultListener {
	final BusinessInfoActivity activity;

	BusinessInfoListCallback(BusinessInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(@SuppressWarnings("rawtypes") List result) {
		if (result != null && result.size() > 0) {
			// Clearing first makes each result replace, not extend, the shown rows.
			activity.evaluationAdapter.clear();
			activity.evaluationAdapter.addItems(result);
			activity.evaluationAdapter.notifyDataSetChanged();
			activity.fitListViewHeight(activity.evaluationList);
		} else {
			activity.noEvaluationView.setVisibility(View.VISIBLE);
			activity.evaluationList.setVisibility(View.GONE);
			activity.allEvaluationsLabel.setVisibility(View.GONE);
		}
	}
}
