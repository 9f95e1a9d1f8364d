/*
 * Shows a Baidu map screen that works in one of two modes, chosen by whether the launching intent
 * has extras. With extras, the map pins a single "lat,lng" point with a name bubble, sets up route
 * search, and, when openType is 1, plans a route from the session location to that point. Walking
 * is the default, and a radio group switches to transit or driving. Without extras, the map is
 * centred on a position saved in preferences and nearby shops are loaded as markers, or live
 * location is started when nothing is saved. Reverse geocoding of the map centre is also wired up
 * after each pan. onCreate must run initViews, initMap and handleIntent in that order, because
 * each step uses objects the previous one created.
 */
package cn.zaldalio.lhoba.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.net.ShopListOnMapHandler;
import cn.zaldalio.lhoba.util.AppUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class MapActivity extends Activity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener,
		BaiduMap.OnMapLoadedCallback,BaiduMap.OnMapStatusChangeListener,OnGetGeoCoderResultListener,OnGetRoutePlanResultListener {
	private View rootView;
	BaiduMap baiduMap;
	private LocationClient locationClient;
	MapView mapView = null;
	/**
	 * Set back to true whenever the locate button asks a running client for a new fix.
	 */
	boolean autoLocate = true;
	private GeoCoder geoCoder = null;
	public MapLocationListener locationListener = new MapLocationListener(this);
	private OverlayManager overlay = null;
	private PlanNode startNode;
	private PlanNode endNode;
	private RoutePlanSearch routePlanSearch = null;
	/**
	 * Current route mode: 1 walking, 2 transit, 3 driving. Each route method stores its own value
	 * here so planRoute can repeat the last mode.
	 */
	private int routeType = 1;
	private RadioGroup navigateTypeGroup;
	/**
	 * Read from the "openType" extra; only the value 1 triggers route planning.
	 */
	int openType;

	/**
	 * Sends city, lng and lat to the shop service. Results are added to the map through
	 * MarkerAddCallback, and a MarkerClickListener is installed to handle taps on those markers. A
	 * route overlay installed later replaces that click listener.
	 */
	final void searchNearby(double lat, double lng, String city) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("city", city));
		params.add(new BasicNameValuePair("lng", Double.toString(lng)));
		params.add(new BasicNameValuePair("lat", Double.toString(lat)));

		ShopListOnMapHandler listMapHandler = new ShopListOnMapHandler(this,
				params, city);
		listMapHandler.setListener(new MarkerAddCallback(this));
		listMapHandler.execute();
		baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
	}

	private void initRouteFromBundle(Bundle bd) {
		navigateTypeGroup = (RadioGroup) findViewById(R.id.navigateType);
		navigateTypeGroup.setVisibility(View.VISIBLE);
		navigateTypeGroup.setOnCheckedChangeListener(this);
		String gps = bd.getString("gps");
		// The "gps" extra must hold "lat,lng"; element 0 is the latitude and element 1 is the
		// longitude.
		String[] splitGps = gps.split(",");
		// The route starts from the position stored in App.session, not from a fresh location fix.
		startNode = PlanNode.withLocation(new LatLng(App.session.getLatitude(), App.session
				.getLongitude()));
		endNode = PlanNode.withLocation(new LatLng(Double
				.valueOf(splitGps[0]), Double.valueOf(splitGps[1])));
		// Walking is searched first; the radio group then lets the user change the mode.
		walkRoute();
	}

	/**
	 * Replaces only the start point and re-plans with whatever mode was last used, leaving endNode
	 * unchanged.
	 */
	void startRouteFromLocation(BDLocation bdLocation) {
		startNode = PlanNode.withLocation(new LatLng(bdLocation.getLatitude(),
				bdLocation.getLongitude()));
		planRoute();
	}

	private void handleIntent() {
		Intent intent = getIntent();
		Bundle bd = intent.getExtras();
		if (bd != null) {
			openType = bd.getInt("openType");
			switch (openType) {
			case 1:
				initRouteFromBundle(bd);
				break;
			}
		}
	}

	/**
	 * Sets the content view. This must run before initMap, which needs mapView.
	 */
	private void initViews() {
		rootView = View.inflate(this, R.layout.activity_map, null);
		setContentView(rootView);
		TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		TextView backBtn = (TextView) findViewById(R.id.textViewBack);
		textViewTitle.setText("地图");
		backBtn.setOnClickListener(this);

		TextView imgLocation = (TextView) findViewById(R.id.imgLocation);
		imgLocation.setOnClickListener(this);

		mapView = (MapView) findViewById(R.id.bmapView);
	}

	private void initMap() {
		baiduMap = mapView.getMap();
		// 定义地图状态
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(15);
		baiduMap.animateMapStatus(u);
		Intent intent = getIntent();
		Bundle bd = intent.getExtras();
		// Created in both modes because handleIntent's route planning and onDestroy depend on it.
		routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(this);
		if (bd != null) {
			String gps = bd.getString("gps");
			String name = bd.getString("name");

			// The same "lat,lng" format as initRouteFromBundle. A missing "gps" extra or a value
			// without a comma fails here.
			String[] gpsArr = gps.split(",");
			double lat = Double.parseDouble(gpsArr[0]);
			double lng = Double.parseDouble(gpsArr[1]);
			MapStatusUpdate statusupdate = MapStatusUpdateFactory
					.newLatLngZoom(new LatLng(25.280675, 110.296232), 14);
			baiduMap.setMapStatus(statusupdate);
			LatLng point = new LatLng(lat, lng);
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_marka);
			MarkerOptions options = new MarkerOptions().position(point).icon(
					bitmap);
			baiduMap.addOverlay(options);

			TextView textView = new TextView(getApplicationContext());

			textView.setBackgroundResource(R.drawable.map_popup_bg);
			textView.setPadding(30, 30, 30, 50);
			textView.setText(name);
			textView.setTextColor(getResources().getColor(R.color.black));
			// The bubble is anchored 60 pixels above the marker so it sits over the icon instead
			// of covering it.
			InfoWindow mInfoWindow = new InfoWindow(textView, point, -60);
			baiduMap.showInfoWindow(mInfoWindow);
			statusupdate = MapStatusUpdateFactory.newLatLng(point);
			baiduMap.setMapStatus(statusupdate);
		} else {

			// Values are stored as strings, and an empty "lat" means no position was saved, so
			// live location is started instead.
			SharedPreferences preferences = getSharedPreferences("lhoba_data",
					MODE_PRIVATE);
			String lat = preferences.getString("lat", "");
			String lng = preferences.getString("lng", "");
			String city = preferences.getString("city", "");
			if (lat.equals("")) {
				// 开启定位图层
				baiduMap.setMyLocationEnabled(true);
				// 定位初始化
				locationClient = new LocationClient(this);
				locationClient.registerLocationListener(locationListener);
				LocationClientOption option = new LocationClientOption();
				option.setOpenGps(true);
				option.setCoorType("bd09ll");
				// With bd09ll coordinates and a scan span of 1000 milliseconds, the client keeps
				// reporting fixes about once a second to locationListener until it is stopped.
				option.setScanSpan(1000);
				locationClient.setLocOption(option);
				locationClient.start();
			} else {
				MapStatusUpdate statusupdate = MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
				baiduMap.setMapStatus(statusupdate);
				searchNearby(Double.parseDouble(lat), Double.parseDouble(lng), city);
			}
			// The geocoder exists only in this mode, so onMapStatusChangeFinish and onDestroy both
			// check it for null.
			geoCoder = GeoCoder.newInstance();
			geoCoder.setOnGetGeoCodeResultListener(this);

			baiduMap.setOnMapLoadedCallback(this);
			baiduMap.setOnMapStatusChangeListener(this);
		}
	}

	/**
	 * Any routeType other than 1, 2 or 3 starts no search.
	 */
	private void planRoute() {
		switch (routeType) {
		case 1:
			walkRoute();
			break;
		case 2:
			transitRoute();
			break;
		case 3:
			drivingRoute();
			break;
		}
	}

	public void walkRoute() {
		routeType = 1;
		routePlanSearch.walkingSearch((new WalkingRoutePlanOption())
				.from(startNode).to(endNode));
	}

	public void transitRoute() {
		routeType = 2;
		// Transit search also needs the session's city name. The result arrives in
		// onGetTransitRouteResult.
		routePlanSearch.transitSearch((new TransitRoutePlanOption())
				.from(startNode).city(App.session.getCityName()).to(endNode));
	}

	public void drivingRoute() {
		routeType = 3;
		routePlanSearch.drivingSearch((new DrivingRoutePlanOption())
				.from(startNode).to(endNode));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.walk:
			walkRoute();
			break;
		case R.id.bus:
			transitRoute();
			break;
		case R.id.drive:
			drivingRoute();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The locate button either asks an already running client for a new fix or, when there is
		// none, enables the location layer and starts a client with the same options used in
		// initMap.
		switch (v.getId()) {
		case R.id.textViewBack:
			this.finish();
			break;
		case R.id.imgLocation:
			AppUtils.logMessage(this,"正在定位...");
			if (locationClient != null && locationClient.isStarted()) {
				autoLocate = true;
				locationClient.requestLocation();
			} else {
				// 开启定位图层
				baiduMap.setMyLocationEnabled(true);
				// 定位初始化
				locationClient = new LocationClient(this);
				locationClient.registerLocationListener(locationListener);
				LocationClientOption option = new LocationClientOption();
				option.setOpenGps(true);
				option.setCoorType("bd09ll");
				option.setScanSpan(1000);
				locationClient.setLocOption(option);
				locationClient.start();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initMap();
		handleIntent();
	}

	@Override
	protected void onDestroy() {
		// Teardown order: stop location updates, destroy both search objects, turn off the
		// location layer, and only then destroy the MapView.
		if (locationClient != null) {
			locationClient.stop();
		}
		routePlanSearch.destroy();
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Only one route overlay is kept: the previous one is removed before the new route is
			// drawn. The same step appears in the transit and walking handlers.
			if (overlay != null) {
				overlay.removeFromMap();
			}
			DrivingRouteOverlay dover = new DrivingOverlay(this, baiduMap);
			overlay = dover;
			// The overlay becomes the marker click listener, which replaces any listener set by
			// searchNearby. Only the first route line of the result is drawn, and the map zooms to
			// fit it.
			baiduMap.setOnMarkerClickListener(dover);
			dover.setData(result.getRouteLines().get(0));
			dover.addToMap();
			dover.zoomToSpan();
		} else {
			AppUtils.logMessage("抱歉，未找到结果");
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			if (overlay != null) {
				overlay.removeFromMap();
			}
			TransitOverlay dover = new TransitOverlay(this, baiduMap);
			overlay = dover;
			baiduMap.setOnMarkerClickListener(dover);
			dover.setData(result.getRouteLines().get(0));
			dover.addToMap();
			dover.zoomToSpan();
		} else {
			AppUtils.logMessage("抱歉，未找到结果");
		}

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			if (overlay != null) {
				overlay.removeFromMap();
			}
			WalkingOverlay dover = new WalkingOverlay(this, baiduMap);
			overlay = dover;
			baiduMap.setOnMarkerClickListener(dover);
			dover.setData(result.getRouteLines().get(0));
			dover.addToMap();
			dover.zoomToSpan();
		} else {
			AppUtils.logMessage("抱歉，未找到结果");
		}

	}

	@Override
	public void onMapLoaded() {
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		// After each pan or zoom finishes, the new map centre is reverse-geocoded. A new
		// ReverseGeoCodeListener bound to that centre is then installed in place of this activity
		// as the listener.
		if (geoCoder != null) {
			LatLng latlng = status.target;
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
					.location(latlng));
			geoCoder.setOnGetGeoCodeResultListener(new ReverseGeoCodeListener(
					this, latlng));
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The MapView is told about pause and resume so it follows this activity's lifecycle.
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}
}
