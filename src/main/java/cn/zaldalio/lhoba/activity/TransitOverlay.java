/*
 * Draws a transit route on the given BaiduMap using TransitRouteOverlay's drawing as it stands.
 */
package cn.zaldalio.lhoba.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;

/**
 * MapActivity 的路线图层
 */
class TransitOverlay extends TransitRouteOverlay {
	TransitOverlay(MapActivity activity, BaiduMap map) {
		super(map);
	}
}
