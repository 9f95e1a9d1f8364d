// Stand-in for the Baidu search SDK's route planner: answers, on the main looper, with one straight route between the two nodes; transit
// finds one only within the given city, the one nearest the terminal in stubs/cities.tsv.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.CityTable;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;

public class RoutePlanSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/** Releases the search: no answer comes after it. */
	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
	}

	public void walkingSearch(WalkingRoutePlanOption option) {
		WalkingRouteResult result = new WalkingRouteResult(
				Collections.singletonList(new WalkingRouteLine(option.from.location, option.to.location)));
		handler.post(() -> listener.onGetWalkingRouteResult(result));
	}

	public void transitSearch(TransitRoutePlanOption option) {
		String[] near = CityTable.nearest(option.to.location.latitude, option.to.location.longitude);
		boolean found = near != null && near[0].equals(option.city);
		TransitRouteResult result = new TransitRouteResult(found
				? Collections.singletonList(new TransitRouteLine(option.from.location, option.to.location))
				: Collections.<TransitRouteLine>emptyList());
		if (!found) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		handler.post(() -> listener.onGetTransitRouteResult(result));
	}

	public void drivingSearch(DrivingRoutePlanOption option) {
		DrivingRouteResult result = new DrivingRouteResult(
				Collections.singletonList(new DrivingRouteLine(option.from.location, option.to.location)));
		handler.post(() -> listener.onGetDrivingRouteResult(result));
	}
}
