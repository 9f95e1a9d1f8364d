/*
 * Places one map marker per shop from the received list of JSON objects. Each marker stores the
 * shop id and name in its extra-info bundle, which MarkerClickListener reads to build the popup. A
 * shop with a missing or mistyped field is skipped with a printed stack trace, and the loop goes
 * on to the next shop.
 */
package cn.zaldalio.lhoba.activity;

import android.os.Bundle;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.net.ResultListener;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class MarkerAddCallback implements ResultListener {
    final MapActivity activity;

    MarkerAddCallback(MapActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(List list)
    {
        int i = 0;
        // Walks indexes 0 to size minus 1 and returns once the index reaches the size, so an empty
        // list returns at once.
        do
        {
            if(i >= list.size())
                return;
            JSONObject shop = (JSONObject)list.get(i);
            try
            {
                double lat = shop.getDouble("lat");
                double lng = shop.getDouble("lng");
                String name = shop.getString("name");
                String shopId = shop.getString("");
                LatLng latlng = new LatLng(lat, lng);
                BitmapDescriptor bitmapdescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
                MarkerOptions overlayoptions = (new MarkerOptions()).position(latlng).icon(bitmapdescriptor);
                Bundle bundle = new Bundle();
                // These bundle keys must match the ones MarkerClickListener reads.
                bundle.putString("", shopId);
                bundle.putString("name", name);
                Marker marker = (Marker)activity.baiduMap.addOverlay(overlayoptions);
                marker.setExtraInfo(bundle);
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
            i++;
        } while(true);
    }
}
