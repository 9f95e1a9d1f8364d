/*
 * Click handler that opens the city list screen for a result with request code 0 and then
 * dismisses the area popup.
 */
package cn.zaldalio.lhoba.activity;

import android.content.Intent;
import android.view.View;

class OpenCityListClickListener implements android.view.View.OnClickListener {
    final MainActivity activity;

    OpenCityListClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(activity.getApplicationContext(), cn.zaldalio.lhoba.activity.CityListActivity.class);
        activity.startActivityForResult(intent, 0);
        activity.areaPopup.dismiss();
    }
}
