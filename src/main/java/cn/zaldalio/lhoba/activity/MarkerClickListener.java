/*
 * On a marker tap, shows an info window with the shop name taken from the marker's extra bundle.
 * The popup view carries the shop id as its tag, and InfoWindowClickListener opens the shop's
 * details from it. A marker without a bundle gets no window.
 */
package cn.zaldalio.lhoba.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final MapActivity activity;

    MarkerClickListener(MapActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker)
    {
        Bundle bundle = marker.getExtraInfo();
        if(bundle != null)
        {
            String name = bundle.getString("name");
            String shopId = bundle.getString("");
            TextView textview = new TextView(activity.getApplicationContext());
            textview.setBackgroundResource(R.drawable.map_popup_bg);
            textview.setPadding(30, 30, 30, 50);
            textview.setText(name);
            textview.setTag(shopId);
            textview.setTextColor(activity.getResources().getColor(R.color.black));
            textview.setOnClickListener(new InfoWindowClickListener(this));
            // Projects the marker position to screen pixels and back to a map point. The window is
            // anchored there with a y offset of -60.
            Point point = activity.baiduMap.getProjection().toScreenLocation(marker.getPosition());
            LatLng latlng = activity.baiduMap.getProjection().fromScreenLocation(point);
            InfoWindow infoWindow = new InfoWindow(textview, latlng, -60);
            activity.baiduMap.showInfoWindow(infoWindow);
        }
        // The tap is reported as handled whether or not a window was shown.
        return true;
    }
}
