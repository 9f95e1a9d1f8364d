/*
 * Receives a location fix for the city list, shows the city in the GPS label, stores the district
 * as that label's tag, swaps the progress view for the label and stops the location client.
 */
package cn.zaldalio.lhoba.activity;

import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class CityLocationListener implements BDLocationListener {
	final CityListActivity activity;

	public CityLocationListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		double latitude = location.getLatitude(); // 获取纬度信息
		double longitude = location.getLongitude(); // 获取经度信息
		String city = "";
		String district = "";
		// City and district are read only for GPS and network fixes; any other location type
		// leaves both empty, so the label shows nothing.
		if (location.getLocType() == BDLocation.TypeGpsLocation) {
			city = location.getCity();
			district = location.getDistrict();
		} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
			city = location.getCity();
			district = location.getDistrict();
		}
		// The "市" suffix is dropped, e.g. "北京市" shows as "北京"; a null city becomes empty text.
		activity.gpsCityText.setText(city == null ? "" : city.replace("市", ""));
		activity.gpsCityText.setTag(district);
		activity.waitProgress.setVisibility(View.GONE);
		activity.gpsCityText.setVisibility(View.VISIBLE);
		// 结束定位
		activity.locationClient.stop();
	}
}
