// Stand-in for the Baidu search SDK's walking route line.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

public class WalkingRouteLine extends RouteLine {
	WalkingRouteLine(LatLng starting, LatLng terminal) {
		super(starting, terminal);
	}
}
