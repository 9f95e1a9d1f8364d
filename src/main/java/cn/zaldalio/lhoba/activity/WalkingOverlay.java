/*
 * Draws a walking route on the given BaiduMap using WalkingRouteOverlay's drawing as it stands.
 */
package cn.zaldalio.lhoba.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;

/**
 * MapActivity 的路线图层
 */
class WalkingOverlay extends WalkingRouteOverlay {
	WalkingOverlay(MapActivity activity, BaiduMap map) {
		super(map);
	}
}
