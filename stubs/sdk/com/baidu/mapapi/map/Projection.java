// Stand-in for the Baidu map SDK's projection: Web Mercator around the map centre, 256 px world at zoom 0.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Maps through the stored centre and zoom alone, with no rotation or overlook, both of which
 * Baidu's own projection also applies.
 */
public class Projection {
	private final MapStatus status;
	private final int width;
	private final int height;

	Projection(MapStatus status, int width, int height) {
		this.status = status;
		this.width = width;
		this.height = height;
	}

	public Point toScreenLocation(LatLng latLng) {
		double s = scale();
		return new Point((int) Math.round((x(latLng.longitude) - x(status.target.longitude)) * s + width / 2.0),
				(int) Math.round((y(latLng.latitude) - y(status.target.latitude)) * s + height / 2.0));
	}

	public LatLng fromScreenLocation(Point point) {
		double s = scale();
		double x = x(status.target.longitude) + (point.x - width / 2.0) / s;
		double y = y(status.target.latitude) + (point.y - height / 2.0) / s;
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
	}

	private double scale() {
		return 256 * Math.pow(2, status.zoom);
	}

	private static double x(double lng) {
		return (lng + 180) / 360;
	}

	private static double y(double lat) {
		double r = Math.toRadians(lat);
		return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2;
	}
}
