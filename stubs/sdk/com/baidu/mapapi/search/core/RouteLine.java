// Stand-in for the Baidu search SDK's route line: here a straight line between two points, with its length in metres.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteLine {
	private final LatLng starting;
	private final LatLng terminal;
	private final int distance;

	protected RouteLine(LatLng starting, LatLng terminal) {
		this.starting = starting;
		this.terminal = terminal;
		// haversine on a 6371 km sphere
		double dLat = Math.toRadians(terminal.latitude - starting.latitude);
		double dLng = Math.toRadians(terminal.longitude - starting.longitude);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(starting.latitude))
				* Math.cos(Math.toRadians(terminal.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
		distance = (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
	}

	public LatLng getStarting() {
		return starting;
	}

	public LatLng getTerminal() {
		return terminal;
	}

	public int getDistance() {
		return distance;
	}
}
