/*
 * Turns one location fix into session state for the welcome screen: coordinates, address and, when
 * the local city table knows the city, city name, id and district. It marks the activity located
 * and posts message 1 before doing this work. Once the session is filled, it stops the location
 * client and calls sendLocationInfo.
 */
package cn.zaldalio.lhoba.activity;

import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.database.CityDao;
import cn.zaldalio.lhoba.util.GeoConstants;
import cn.zaldalio.lhoba.util.MessageUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class WelcomeLocationListener implements BDLocationListener
{
	// 定位结果监听
	final WelcomeActivity activity;

	public WelcomeLocationListener(WelcomeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location)
	{
		activity.located = true;
		activity.handler.sendEmptyMessage(1);
		Double lat = location.getLatitude();
		Double lng = location.getLongitude();
		String city = "";
		String district = "";
		// Only GPS and network fixes supply city and district; other fix types leave both as empty
		// strings.
		if (location.getLocType() == BDLocation.TypeGpsLocation)
		{
			city = location.getCity();
			district = location.getDistrict();
		} else if (location.getLocType() == BDLocation.TypeNetWorkLocation)
		{
			city = location.getCity();
			district = location.getDistrict();
		}
		if (!"".equals(lat.toString()) && !"".equals(lng.toString())
				&& (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation))
		{
			MessageUtils.logInfo("" + lat + "" + lng);
			App.session.setLatitude(lat.doubleValue());
			App.session.setLongitude(lng.doubleValue());
		} else
		{
			// Other fix types fall back to the default coordinates in GeoConstants.
			MessageUtils.logInfo("");
			App.session.setLatitude(GeoConstants.latitude.doubleValue());
			App.session.setLongitude(GeoConstants.longitude.doubleValue());
		}
		// The address is taken from the fix whatever its type.
		App.session.setAddress(location.getAddrStr());
		city = city == null ? "" : city.replace("", "");
		CityDao dao = new CityDao();
		String cityid = dao.getCityIdByName(city);
		// An empty id means no match, and the session keeps its earlier city, id and district.
		if (!cityid.equals(""))
		{
			// 当所获得定位结果城市在城市表中找不到时，不使用默认值
			App.session.setCityName(city);
			App.session.setCityId(cityid);
			App.session.setDistrict(district);
		}
		// 终止APP定位服务
		activity.locationClient.stop();
		activity.sendLocationInfo();
	}
}
