/*
 * Switches the session to the hot city tapped in the area popup and clears its area name, then
 * shows the city on the label, closes the popup and reloads promotions.
 */
package cn.zaldalio.lhoba.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.model.LabeledEntry;

class HotCityItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    HotCityItemClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        // Each hotCityList entry carries the city name as value and the city id as key.
        App.session.setCityName(((LabeledEntry)activity.hotCityList.get(position)).getValue());
        App.session.setCityId(((LabeledEntry)activity.hotCityList.get(position)).getKey());
        App.session.setAreaName("");
        activity.cityAreaView.setText(((LabeledEntry)activity.hotCityList.get(position)).getValue());
        activity.areaPopup.dismiss();
        activity.loadPromotion();
    }
}
