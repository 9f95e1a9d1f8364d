/*
 * Handles the reverse geocode of a chosen map point. It maps the returned city name to a city id
 * through CityDao and searches nearby shops in that city. It then saves the point and city id to
 * "lhoba_data" and redraws the map with only a current-location marker at the point. A null or
 * failed result changes nothing.
 */
package cn.zaldalio.lhoba.activity;

import android.content.Context;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.database.CityDao;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

class ReverseGeoCodeListener implements OnGetGeoCoderResultListener {
    final MapActivity activity;
    /**
     * The point that was geocoded; the search, the saved coordinates and the marker all use it,
     * while the result only supplies the city name.
     */
    private final LatLng location;

    ReverseGeoCodeListener(MapActivity activity, LatLng latlng)
    {
        this.activity = activity;
        location = latlng;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geocoderesult)
    {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reversegeocoderesult)
    {
        if(reversegeocoderesult != null && reversegeocoderesult.error == SearchResult.ERRORNO.NO_ERROR)
        {
            String cityName = reversegeocoderesult.getAddressDetail().city.replace("", "");
            CityDao cityDao = new CityDao();
            String cityId = cityDao.getCityIdByName(cityName);
            // The DAO is closed right after its single lookup.
            cityDao.close();
            // When the city name matches no city id, the search falls back to the session's
            // registration city. The empty id is still saved under "city".
            if(!cityId.equals(""))
                activity.searchNearby(location.latitude, location.longitude, cityId);
            else
                activity.searchNearby(location.latitude, location.longitude, App.session.getRegCity());
            android.content.SharedPreferences.Editor editor = activity.getSharedPreferences("lhoba_data", Context.MODE_PRIVATE).edit();
            editor.putString("lat", Double.toString(location.latitude));
            editor.putString("lng", Double.toString(location.longitude));
            editor.putString("city", cityId);
            editor.commit();
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_current_location);
            MarkerOptions options = (new MarkerOptions()).position(location).icon(descriptor);
            // Clearing first removes earlier overlays, so the map ends up with only the new
            // location marker.
            activity.baiduMap.clear();
            activity.baiduMap.addOverlay(options);
        }
    }
}
