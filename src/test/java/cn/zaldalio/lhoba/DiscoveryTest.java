/*
 * Robolectric tests that drive the app's city, shop-list and map screens against the local server
 * that AppRun starts. Most tests begin at home(), which runs the welcome screen until data sync
 * and location finish. Each later screen is built from the intent the previous one started. Shared
 * state is the server's store, App.session and the windows Robolectric records. Tests that add
 * cities or shops put a copy of the store's list in its place and restore the seeded list in
 * finally. The filter and paging helpers go through reload, which waits on the loading dialog
 * before the list is read.
 */
package cn.zaldalio.lhoba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.zaldalio.lhoba.activity.BusinessActivity;
import cn.zaldalio.lhoba.activity.BusinessInfoActivity;
import cn.zaldalio.lhoba.activity.CityListActivity;
import cn.zaldalio.lhoba.activity.MainActivity;
import cn.zaldalio.lhoba.activity.MapActivity;
import cn.zaldalio.lhoba.activity.OrderingActivity;
import cn.zaldalio.lhoba.activity.ReservationActivity;
import cn.zaldalio.lhoba.activity.WelcomeActivity;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.database.DataStore;
import cn.zaldalio.lhoba.database.DatabaseHelper;
import cn.zaldalio.lhoba.model.LabeledEntry;
import cn.zaldalio.lhoba.model.OrderDetail;
import cn.zaldalio.lhoba.view.pulltorefresh.PullToRefreshListView;
import cn.zaldalio.lhoba.view.sortlistview.CityItem;
import stubserver.LhobaServer;
import stubserver.Store;

/** Issue 9: city and district, the shop list and its filters, the map's nearby shops, the route to a shop. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {

	/** From the launcher: WelcomeActivity syncs the data and locates (济南), its guide's last page enters the home screen. */
	static MainActivity home() throws Exception {
		// start() replaces the server whenever the Robolectric application has changed, so each
		// test gets a server whose store holds only the seeded data.
		LhobaServer s = AppRun.start();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The stored price options number the server's price list plus two, so this waits for the
		// synced options and for the located flag together. Paging the guide any earlier would
		// race both background jobs.
		AppRun.waitFor(() -> welcome.located && new DataStore(welcome).getPriceOptions().size() == s.store.price.size() + 2);
		((ViewPager) welcome.findViewById(R.id.viewpager)).setCurrentItem(4);
		// waitFor idles the main looper on each pass, so this loops until the pager has built the
		// page that holds the bar.
		AppRun.waitFor(() -> welcome.findViewById(R.id.clickable_bar_bg) != null);
		welcome.findViewById(R.id.clickable_bar_bg).performClick();
		// next throws an AssertionError if the welcome screen started nothing or started a
		// different activity.
		return AppRun.next(welcome, MainActivity.class);
	}

	static PopupWindow popup() {
		// This is the latest popup shown anywhere in the application, so each caller must read it
		// right after the click that opens the popup it means.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The names shown in the shop list. */
	static List<String> names(BusinessActivity a) {
		List<String> names = new ArrayList<String>();
		// Items of the inner ListView are read as OrderDetail rows. The cast fails on anything
		// else the adapter returns.
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.lstBusinesse)).getRefreshableView();
		for (int i = 0; i < list.getCount(); i++)
			names.add(((OrderDetail) list.getItemAtPosition(i)).getName());
		return names;
	}

	/** Picks an entry of the filter tab's popup list and waits for the list to reload. */
	static void filter(BusinessActivity a, int tab, int position) throws Exception {
		a.findViewById(tab).performClick();
		ListView items = popup().getContentView().findViewById(R.id.pop_up_list_view);
		// The same number goes in as both position and id. The click is wrapped in reload, so the
		// method returns only after the filtered request is answered.
		reload(() -> items.performItemClick(null, position, position));
	}

	/** Runs the action and waits for the shop list request it sends to be answered (its loading dialog closes). */
	static void reload(Runnable action) throws Exception {
		action.run();
		// The latest dialog after the action is taken to be that request's loading dialog. If the
		// action shows no dialog, an earlier one is waited on instead.
		Dialog loading = ShadowDialog.getLatestDialog();
		AppRun.waitFor(() -> !loading.isShowing());
		// After the dialog closes, a short sleep and then one more looper pass (a condition of
		// true idles exactly once) let work posted after the dismissal run before callers read the
		// list.
		Thread.sleep(100);
		AppRun.waitFor(() -> true);
	}

	/** A finger pull on the list: down, move by dy, up. */
	static void pull(PullToRefreshListView list, float dy) {
		long t = SystemClock.uptimeMillis();
		// The pull starts from the list's vertical centre and moves in two steps 50 ms apart. For
		// a height of 800 and a dy of -200, y goes 400, 300, 200, and the finger lifts at 200.
		float y = list.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, y + dy / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, y + dy, 0));
	}

	/** Opens the city list from the home screen's area popup, the way the label's popup does. */
	static CityListActivity cityList(MainActivity main, int control, IntentForResult[] request) {
		main.findViewById(R.id.lblCityArea).performClick();
		popup().getContentView().findViewById(control).performClick();
		// The request goes into the one-slot array so the caller can later hand the same request
		// to answer().
		request[0] = shadowOf(main).getNextStartedActivityForResult();
		// The city list is built from the started intent itself, so any extras the home screen put
		// on it reach the list.
		return Robolectric.buildActivity(CityListActivity.class, request[0].intent).setup().get();
	}

	/** The city list's answer, handed back to the home screen. */
	static void answer(MainActivity main, IntentForResult request, CityListActivity list) {
		// The list finishes only once a city is picked, so this fails if the pick did not take.
		assertTrue(list.isFinishing());
		// The result is delivered against the original request intent, which lets the home
		// screen's result handler match it.
		shadowOf(main).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	static List<Overlay> markers(MapActivity map) {
		List<Overlay> markers = new ArrayList<Overlay>();
		for (Overlay o : ((MapView) map.findViewById(R.id.bmapView)).getMap().getOverlays())
			if (o instanceof Marker && ((Marker) o).getExtraInfo() != null)
				markers.add(o);
		return markers;
	}

	static List<Polyline> routes(MapActivity map) {
		List<Polyline> lines = new ArrayList<Polyline>();
		for (Overlay o : ((MapView) map.findViewById(R.id.bmapView)).getMap().getOverlays())
			if (o instanceof Polyline)
				lines.add((Polyline) o);
		return lines;
	}

	@Test
	public void switchDistrictHotCityAndCity() throws Exception {
		MainActivity main = home();
		TextView label = main.findViewById(R.id.lblCityArea);
		// The label starts at the city the welcome screen located.
		assertEquals("济南", label.getText().toString());

		label.performClick();
		GridView districts = popup().getContentView().findViewById(R.id.activity_main_lpgrid);
		// Position 1 of the grid is its first district, and a district pick makes the label read
		// city-dash-district.
		assertEquals("历下区", ((LabeledEntry) districts.getItemAtPosition(1)).getValue());
		districts.performItemClick(null, 2, 2);
		assertEquals("济南-市中区", label.getText().toString());

		label.performClick();
		GridView hot = popup().getContentView().findViewById(R.id.gridHotCity);
		assertEquals("上海", ((LabeledEntry) hot.getItemAtPosition(1)).getValue());
		hot.performItemClick(null, 1, 1);
		assertEquals("上海", label.getText().toString());
		assertEquals("shanghai", App.session.getCityId());
		label.performClick();
		// The same grid object, kept from the first popup, now lists Shanghai's districts. This
		// shows the grid is refilled rather than replaced.
		assertEquals("黄浦区", ((LabeledEntry) districts.getItemAtPosition(1)).getValue());
		districts.performItemClick(null, 1, 1);
		assertEquals("上海-黄浦区", label.getText().toString());

		IntentForResult[] request = new IntentForResult[1];
		CityListActivity list = cityList(main, R.id.lblSelectCity, request);
		((EditText) list.findViewById(R.id.filter_edit)).setText("guang");
		ListView cities = list.findViewById(R.id.country_lvcountry);
		assertEquals(2, cities.getCount()); // the GPS header and 广州
		// Position 0 is the GPS header, so position 1 is the first matching city.
		cities.performItemClick(null, 1, 1);
		answer(main, request[0], list);
		assertEquals("广州", label.getText().toString());
		assertEquals("guangzhou", App.session.getCityId());
	}

	/** The city list: A-Z order, the letter bar, the filter by name or pinyin, and the GPS city. */
	@Test
	public void cityListLettersFilterAndGpsCity() throws Exception {
		LhobaServer s = AppRun.start();
		File db = new File(DatabaseHelper.DB_DIR, "lhoba.db");
		// Deleting the database makes the app take the server's city list on the next sync. The
		// finally block deletes it again so later tests start fresh too.
		db.delete(); // a fresh install, which takes the server's cities
		List<Store.City> seeded = s.store.cities;
		// The test adds to a copy of the list, so the seeded list itself is never changed and can
		// be put back in finally.
		s.store.cities = new ArrayList<Store.City>(seeded);
		for (String name : "天津,西安,武汉,南京,苏州,郑州,青岛,大连,昆明,合肥,福州,南宁,贵阳,兰州,太原,石家庄,沈阳,哈尔滨,威海,徐州,扬州,银川".split(",")) {
			Store.City c = new Store.City();
			// Ids follow the list size at the moment of adding. If the store held N cities, the
			// first added city gets id "c" + N, the next "c" + (N+1), and so on.
			c.city = "c" + s.store.cities.size();
			c.name = name;
			c.ishot = "0";
			c.dist = "";
			s.store.cities.add(c);
		}
		try {
			MainActivity main = home();
			main.findViewById(R.id.lblCityArea).performClick();
			((GridView) popup().getContentView().findViewById(R.id.gridHotCity)).performItemClick(null, 0, 0);
			assertEquals("beijing", App.session.getCityId());
			IntentForResult[] request = new IntentForResult[1];
			CityListActivity list = cityList(main, R.id.lblCity, request);
			ListView cities = list.findViewById(R.id.country_lvcountry);
			String previous = "";
			// Starting at 1 skips the GPS header. Each sort letter must be no smaller than the one
			// before it.
			for (int i = 1; i < cities.getCount(); i++) {
				String letter = ((CityItem) cities.getItemAtPosition(i)).getSortLetters();
				assertTrue(previous.compareTo(letter) <= 0);
				previous = letter;
			}

			// The finger on "S" of the bar brings the first S city to the top.
			View bar = list.findViewById(R.id.sidrbar);
			AppRun.waitFor(() -> bar.getHeight() > 0);
			long t = SystemClock.uptimeMillis();
			// The touch lands at 18.5/27 of the bar's height, and the assertion below checks that
			// this point selects S.
			bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 18.5f / 27, 0));
			assertEquals("S", ((TextView) list.findViewById(R.id.dialog)).getText().toString());
			// One looper pass lets the list's jump to the S section run before its top row is
			// read.
			AppRun.waitFor(() -> true);
			int top = cities.getFirstVisiblePosition();
			assertEquals("S", ((CityItem) cities.getItemAtPosition(top)).getSortLetters());
			// The row just above the top must carry another letter. That proves the top row is the
			// first S city, not a later one.
			assertNotEquals("S", ((CityItem) cities.getItemAtPosition(top - 1)).getSortLetters());

			EditText filter = list.findViewById(R.id.filter_edit);
			filter.setText("州");
			// The header plus the eight cities whose names contain 州.
			assertEquals(9, cities.getCount()); // the header and 广 杭 苏 郑 福 兰 徐 扬州
			filter.setText("shen");
			assertEquals(3, cities.getCount()); // 深圳, 沈阳
			filter.setText("");
			// An empty filter brings back every city, plus the header.
			assertEquals(s.store.cities.size() + 1, cities.getCount());

			// The GPS city comes from the location stand-in; a tap on it picks it.
			TextView gps = list.findViewById(R.id.lblGpsCity);
			AppRun.waitFor(() -> gps.getVisibility() == View.VISIBLE);
			assertEquals("济南", gps.getText().toString());
			gps.performClick();
			answer(main, request[0], list);
			assertEquals("济南", ((TextView) main.findViewById(R.id.lblCityArea)).getText().toString());
			// A pick of the GPS city also sets the session's city id, not only the label.
			assertEquals("jinan", App.session.getCityId());
		} finally {
			s.store.cities = seeded;
			db.delete();
		}
	}

	@Test
	public void browseAndFilterShops() throws Exception {
		MainActivity main = home();
		main.findViewById(R.id.searchBar).performClick();
		BusinessActivity shops = AppRun.next(main, BusinessActivity.class);
		AppRun.waitFor(() -> names(shops).size() == 3);
		// With no filter, all three 济南 shops come back, nearest first.
		assertEquals(Arrays.asList("泉城鲁菜馆", "蜀香川菜", "老济南火锅"), names(shops)); // 济南's, nearest first

		filter(shops, R.id.search_condition_distance, 2); // 小于1千米
		assertEquals(Arrays.asList("泉城鲁菜馆"), names(shops));
		filter(shops, R.id.search_condition_distance, 3); // 小于2千米
		assertEquals(Arrays.asList("泉城鲁菜馆", "蜀香川菜"), names(shops));
		// Filters add up: the price range applies while the 2 km distance limit is still set.
		// Position 0 of each tab clears that tab.
		filter(shops, R.id.search_condition_consume, 1); // 0～50元, within 2 km still
		assertEquals(Arrays.asList("蜀香川菜"), names(shops));
		filter(shops, R.id.search_condition_distance, 0);
		filter(shops, R.id.search_condition_consume, 3); // 100～200元
		assertEquals(Arrays.asList("老济南火锅"), names(shops));
		filter(shops, R.id.search_condition_consume, 0);
		assertEquals(3, names(shops).size());
		filter(shops, R.id.search_condition_cuisine, 2); // 川菜, the second cuisine of the synced CUISINE
		assertEquals(Arrays.asList("蜀香川菜"), names(shops));
		filter(shops, R.id.search_condition_cuisine, 0);

		EditText key = shops.findViewById(R.id.keyEditor);
		key.setText("火锅");
		reload(() -> shops.findViewById(R.id.searchBtn).performClick());
		assertEquals(Arrays.asList("老济南火锅"), names(shops));
		reload(() -> shops.findViewById(R.id.clearText).performClick());
		assertEquals(3, names(shops).size());

		// A plain row has neither the reserve nor the order button; its name opens the shop.
		ListView list = ((PullToRefreshListView) shops.findViewById(R.id.lstBusinesse)).getRefreshableView();
		// Child 0 is the first row as laid out, which is the first shop after the clear reloaded
		// the list.
		View row = list.getChildAt(0);
		assertEquals(View.GONE, row.findViewById(R.id.reservation).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.order).getVisibility());
		row.findViewById(R.id.lblName).performClick();
		Intent info = shadowOf(shops).getNextStartedActivity();
		assertEquals(BusinessInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("1", info.getStringExtra("shopid"));
		assertEquals("jinan", info.getStringExtra("city"));
	}

	/** The home's reserve and order quick buttons: a hint, then rows with the reserve or the order button. */
	@Test
	public void reserveOrOrderRows() throws Exception {
		MainActivity main = home();
		AppRun.login("13900000009");
		// Each case holds the quick button, the row button that must show, and the row button that
		// must stay hidden.
		int[][] cases = { { R.id.quick_btn_tiqiandingwei, R.id.reservation, R.id.order }, { R.id.quick_btn_tiqiandiancai, R.id.order, R.id.reservation } };
		String[] hints = { "请先选择您想要订位的商家", "请先选择您想要点菜的商家" };
		Class<?>[] opens = { ReservationActivity.class, OrderingActivity.class };
		for (int c = 0; c < 2; c++) {
			main.findViewById(cases[c][0]).performClick();
			BusinessActivity shops = AppRun.next(main, BusinessActivity.class);
			AppRun.waitFor(() -> names(shops).size() == 3);
			// The clock is moved forward by one second so the delayed hint popup appears.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the hint comes after 1 s
			assertTrue(popup().isShowing());
			assertEquals(hints[c], ((TextView) popup().getContentView().findViewById(R.id.text)).getText().toString());
			// The hint is dismissed before the row is touched.
			popup().getContentView().findViewById(R.id.ok).performClick();
			View row = ((PullToRefreshListView) shops.findViewById(R.id.lstBusinesse)).getRefreshableView().getChildAt(0);
			assertEquals(View.VISIBLE, row.findViewById(cases[c][1]).getVisibility());
			assertEquals(View.GONE, row.findViewById(cases[c][2]).getVisibility());
			row.findViewById(cases[c][1]).performClick();
			Intent next = shadowOf(shops).getNextStartedActivity();
			assertEquals(opens[c].getName(), next.getComponent().getClassName());
			assertEquals("1", next.getStringExtra("shopid"));
		}
	}

	/** Pull up loads the next page until there is none, pull down starts again; a filter with no shop empties the list. */
	@Test
	public void pagingAndEmptyResult() throws Exception {
		LhobaServer s = AppRun.start();
		List<Store.Shop> seeded = s.store.shops;
		s.store.shops = new ArrayList<Store.Shop>(seeded);
		// Nine extra 历城区 shops, at latitudes 36.701 to 36.709, at 30 元 and with the 鲁菜 cuisine.
		// With the seeded shops, 济南 then has 12, more than the 10 the first load shows.
		for (int i = 1; i <= 9; i++) {
			Store.Shop shop = new Store.Shop();
			shop.id = "b" + i;
			shop.name = "分店" + i;
			shop.city = "jinan";
			shop.town = "历城区";
			shop.cuisine = "鲁菜";
			shop.spent = "30";
			shop.sales = "10";
			shop.point = "4.0";
			shop.photo = "";
			shop.lat = 36.70 + i * 0.001;
			shop.lng = 117.2;
			s.store.shops.add(shop);
		}
		try {
			MainActivity main = home();
			main.findViewById(R.id.to_business_list).performClick();
			BusinessActivity shops = AppRun.next(main, BusinessActivity.class);
			AppRun.waitFor(() -> names(shops).size() == 10);
			PullToRefreshListView list = shops.findViewById(R.id.lstBusinesse);

			list.getRefreshableView().setSelection(9);
			// A pull up only loads more once the last row is in view, so the test scrolls there
			// and waits before pulling.
			AppRun.waitFor(() -> list.getRefreshableView().getLastVisiblePosition() == 9);
			reload(() -> pull(list, -200));
			// The second page holds the last two shops of the distance order.
			assertEquals(Arrays.asList("分店9", "老济南火锅"), names(shops).subList(10, 12));
			list.getRefreshableView().setSelection(11);
			AppRun.waitFor(() -> list.getRefreshableView().getLastVisiblePosition() == 11);
			reload(() -> pull(list, -200));
			// A pull past the last page only shows the toast and leaves the 12 rows as they were.
			assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
			assertEquals(12, names(shops).size());

			list.getRefreshableView().setSelection(0);
			AppRun.waitFor(() -> list.getRefreshableView().getFirstVisiblePosition() == 0);
			// A pull down reloads page one and drops the extra page, leaving 10 rows.
			reload(() -> pull(list, 200));
			assertEquals(10, names(shops).size());
			assertEquals("泉城鲁菜馆", names(shops).get(0));
			list.getRefreshableView().setSelection(9);
			AppRun.waitFor(() -> list.getRefreshableView().getLastVisiblePosition() == 9);
			// After the refresh, the next pull up asks for page 2 again rather than page 3, so the
			// page count was reset.
			reload(() -> pull(list, -200)); // from page 2 again
			assertEquals(12, names(shops).size());

			// No 济南 shop costs 200 元 or more, so the list empties rather than keeping the old
			// rows.
			filter(shops, R.id.search_condition_consume, 4); // 200元 and more: none in 济南
			assertEquals(0, names(shops).size());
		} finally {
			s.store.shops = seeded;
		}
	}

	@Test
	public void nearbyShopsOnMap() throws Exception {
		MainActivity main = home();
		main.findViewById(R.id.lblMap).performClick();
		MapActivity map = AppRun.next(main, MapActivity.class);
		MapView view = map.findViewById(R.id.bmapView);
		// No stored point: the map goes to the located one, names its city and loads the shops within 5 km.
		AppRun.waitFor(() -> markers(map).size() == 2);
		// The map keeps its last centre and city as strings in the "lhoba_data" preferences.
		SharedPreferences stored = map.getSharedPreferences("lhoba_data", 0);
		assertEquals("jinan", stored.getString("city", ""));
		assertEquals(App.session.getLatitude(), Double.parseDouble(stored.getString("lat", "")), 1e-9);

		Marker shop = (Marker) markers(map).get(0);
		assertEquals("泉城鲁菜馆", shop.getExtraInfo().getString("name"));
		view.getMap().performMarkerClick(shop);
		// The info window is the view most recently added to the MapView.
		TextView window = (TextView) view.getChildAt(view.getChildCount() - 1);
		assertEquals("泉城鲁菜馆", window.getText().toString());
		window.performClick();
		Intent info = shadowOf(map).getNextStartedActivity();
		assertEquals(BusinessInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("1", info.getStringExtra("shopid"));

		// A move to 槐荫区 loads the shops around it and stores the new centre.
		view.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(36.6583, 116.9521)));
		// After the move, only the 槐荫区 shop is near the new centre.
		AppRun.waitFor(() -> markers(map).size() == 1
				&& "老济南火锅".equals(((Marker) markers(map).get(0)).getExtraInfo().getString("name")));
		// The stored latitude is the new centre, written exactly as 36.6583.
		assertEquals("36.6583", stored.getString("lat", ""));

		// Opened again, the map starts at the stored point with its shops.
		MapActivity again = Robolectric.buildActivity(MapActivity.class, new Intent(main, MapActivity.class)).setup().get();
		// A freshly built map reads the stored point as its centre, not the located one.
		assertEquals(116.9521, ((MapView) again.findViewById(R.id.bmapView)).getMap().getMapStatus().target.longitude, 1e-9);
		AppRun.waitFor(() -> markers(again).size() == 1);
	}

	/** The map the shop's address bar opens (login first): its "lat,lng", name and openType 1. */
	static MapActivity routeFrom(String shopid, String city) throws Exception {
		Intent intent = new Intent().putExtra("shopid", shopid).putExtra("city", city);
		BusinessInfoActivity info = Robolectric.buildActivity(BusinessInfoActivity.class, intent).setup().get();
		// The address bar is clicked only after the shop details have loaded and filled the name.
		AppRun.waitFor(() -> !AppRun.text(info, R.id.lblName).isEmpty());
		info.findViewById(R.id.addressBar).performClick();
		return AppRun.next(info, MapActivity.class);
	}

	@Test
	public void routeToShop() throws Exception {
		home();
		AppRun.login("13900000019");
		MapActivity map = routeFrom("1", "jinan");
		AppRun.waitFor(() -> routes(map).size() == 1);
		// The line runs from the session's location to shop 1's stored coordinates.
		LatLng from = routes(map).get(0).getPoints().get(0), to = routes(map).get(0).getPoints().get(1);
		assertEquals(App.session.getLatitude(), from.latitude, 1e-9);
		assertEquals(36.6772, to.latitude, 1e-9);
		assertEquals(117.1395, to.longitude, 1e-9);
		for (int mode : new int[] { R.id.bus, R.id.drive, R.id.walk }) {
			Polyline before = routes(map).get(0);
			map.findViewById(mode).performClick();
			// Each mode click must replace the line with a new one, so the same object still
			// showing means no new route was drawn.
			AppRun.waitFor(() -> routes(map).size() == 1 && routes(map).get(0) != before);
		}

		// No transit from 济南 to a shop in 北京.
		MapActivity far = routeFrom("4", "beijing");
		AppRun.waitFor(() -> routes(far).size() == 1);
		Polyline walk = routes(far).get(0);
		far.findViewById(R.id.bus).performClick();
		// Transit from 济南 to 北京 finds nothing and shows a toast instead.
		AppRun.waitFor(() -> "抱歉，未找到结果".equals(ShadowToast.getTextOfLatestToast()));
		// A failed search leaves the previous walking line as the only route.
		assertEquals(Arrays.asList(walk), routes(far));
	}
}
