// Stand-in for the Baidu search SDK's geocoder: reverse-geocodes to the nearest city centre of stubs/cities.tsv,
// answering on the main looper to the listener set at that time.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.CityTable;

public class GeoCoder {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** Releases the search: no answer comes after it. */
	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
	}

	/** With no city table the city is "". */
	public void reverseGeoCode(ReverseGeoCodeOption option) {
		String[] near = CityTable.nearest(option.location.latitude, option.location.longitude);
		ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.getAddressDetail().city = near != null ? near[0] : "";
		handler.post(() -> listener.onGetReverseGeoCodeResult(result));
	}
}
