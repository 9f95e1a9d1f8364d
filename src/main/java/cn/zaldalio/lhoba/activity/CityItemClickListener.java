/*
 * Handles a tap in the city list: stores the chosen city's name and id in the session, clears the
 * saved address and puts both into the result intent before finishing.
 */
package cn.zaldalio.lhoba.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.view.sortlistview.CityItem;

class CityItemClickListener implements AdapterView.OnItemClickListener {
	final CityListActivity activity;

	CityItemClickListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 has no adapter item, so it is ignored and adapter positions are one lower than
		// list rows, e.g. row 3 reads item 2.
		if (position != 0) {
			CityItem entity = (CityItem) activity.adapter.getItem(position - 1);
			Intent intent = new Intent(activity, MainActivity.class);
			intent.putExtra("CityName", entity.getName());
			intent.putExtra("CityId", entity.getCityId());

			App.session.setCityName(entity.getName());
			App.session.setCityId(entity.getCityId());

			App.session.setAddress("");
			activity.setResult(Activity.RESULT_CANCELED, intent);
			activity.finish();
		}
	}
}
