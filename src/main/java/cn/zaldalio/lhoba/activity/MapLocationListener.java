/*
 * Receives location fixes for the map screen and updates the my-location marker on each one. While
 * autoLocate is set, the next fix also centers the map on itself. If the screen was opened with
 * type 1, that fix also starts route planning from the current position.
 */
package cn.zaldalio.lhoba.activity;

import cn.zaldalio.lhoba.util.MessageUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

public class MapLocationListener implements BDLocationListener {
    final MapActivity activity;

    public MapLocationListener(MapActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation bdlocation)
    {
        // A fix that is null, or that arrives when there is no map view, is dropped.
        if(bdlocation != null && activity.mapView != null)
        {
            // Accuracy comes from the fix's radius, and the direction is fixed at 100.
            MyLocationData mylocationdata = (new MyLocationData.Builder()).accuracy(bdlocation.getRadius()).direction(100F).latitude(bdlocation.getLatitude()).longitude(bdlocation.getLongitude()).build();
            activity.baiduMap.setMyLocationData(mylocationdata);
            if(activity.autoLocate)
            {
                // The flag is cleared before animating, so only one fix recenters the map until
                // the activity sets it again.
                activity.autoLocate = false;
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(bdlocation.getLatitude(), bdlocation.getLongitude()));
                activity.baiduMap.animateMapStatus(update);
                if(activity.openType == 1)
                {
                    MessageUtils.logInfo("\u8ba2\u4f4d\u5b8c\u6210\u540e\uff0c\u5c06\u4ee5\u5f53\u524d\u4f4d\u7f6e\u518d\u6b21\u5237\u65b0\u8def\u7ebf\u4fe1\u606f");
                    activity.startRouteFromLocation(bdlocation);
                }
            }
        }
    }
}
