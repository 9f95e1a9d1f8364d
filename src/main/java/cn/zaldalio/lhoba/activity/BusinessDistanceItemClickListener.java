package cn.zaldalio.lhoba.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A distance picked in the popup reloads the shops within it and closes the popup.
 */
class BusinessDistanceItemClickListener implements AdapterView.OnItemClickListener {
	final BusinessActivity activity;

	BusinessDistanceItemClickListener(BusinessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectDistance(position);
		activity.dismissPopup();
	}
}
