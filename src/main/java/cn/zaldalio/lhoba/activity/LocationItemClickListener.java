/*
 * Applies an area picked from the area popup. It updates the city-area label and the session's
 * area name, then closes the popup.
 */
package cn.zaldalio.lhoba.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.model.LabeledEntry;

class LocationItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    LocationItemClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        // An entry with an empty value stands for the whole city: the label shows only the city
        // name and the session area is cleared. Otherwise the label joins them with a dash, so
        // city "A" and area "B" give "A-B".
        if(!((LabeledEntry)activity.cityList.get(position)).getValue().equals(""))
        {
            activity.cityAreaView.setText(App.session.getCityName() + "-" + ((LabeledEntry)activity.cityList.get(position)).getValue());
            App.session.setAreaName(((LabeledEntry)activity.cityList.get(position)).getValue());
        } else
        {
            activity.cityAreaView.setText(App.session.getCityName());
            App.session.setAreaName("");
        }
        activity.areaPopup.dismiss();
    }
}
