// Stand-in for the Baidu location SDK's client: after start() it posts fixes on the main looper at the point of the
// system property "lhoba.location" ("lat,lng", by default GeoConstants' point), with the nearest city of stubs/cities.tsv.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			report();
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(tick);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(tick);
	}

	public boolean isStarted() {
		return started;
	}

	/** One more fix, if started. */
	public void requestLocation() {
		handler.post(this::report);
	}

	private void report() {
		if (!started) {
			return;
		}
		String[] at = System.getProperty("lhoba.location", "36.675540,117.137234").split(",");
		double lat = Double.parseDouble(at[0].trim());
		double lng = Double.parseDouble(at[1].trim());
		String city = null, district = null, addr = null;
		if (option.needAddress) {
			String[] near = CityTable.nearest(lat, lng);
			city = near != null ? near[0] : "";
			district = near != null ? near[1] : "";
			addr = city + district;
		}
		BDLocation location = new BDLocation(lat, lng, city, district, addr);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			if (started) {
				listener.onReceiveLocation(location);
			}
		}
	}
}
