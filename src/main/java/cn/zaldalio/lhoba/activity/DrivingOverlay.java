/*
 * Adds nothing to the library's driving route overlay; it is just bound to the map passed in.
 */
package cn.zaldalio.lhoba.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;

/**
 * MapActivity 的路线图层
 */
class DrivingOverlay extends DrivingRouteOverlay {
	DrivingOverlay(MapActivity activity, BaiduMap map) {
		super(map);
	}
}
