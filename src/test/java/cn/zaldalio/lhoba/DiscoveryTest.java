package cn.zaldalio.lhoba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import cn.zaldalio.lhoba.activity.BusinessActivity;
import cn.zaldalio.lhoba.activity.BusinessInfoActivity;
import cn.zaldalio.lhoba.activity.CityListActivity;
import cn.zaldalio.lhoba.activity.MainActivity;
import cn.zaldalio.lhoba.activity.MapActivity;
import cn.zaldalio.lhoba.activity.ReservationActivity;
import cn.zaldalio.lhoba.activity.WelcomeActivity;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.database.DataStore;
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
		LhobaServer s = AppRun.start();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		AppRun.waitFor(() -> welcome.enabled && new DataStore(welcome).getPriceOptions().size() == s.store.price.size() + 2);
		((ViewPager) welcome.findViewById(R.id.viewpager)).setCurrentItem(4);
		AppRun.waitFor(() -> welcome.findViewById(R.id.clickable_bar_bg) != null);
		welcome.findViewById(R.id.clickable_bar_bg).performClick();
		return AppRun.next(welcome, MainActivity.class);
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The names shown in the shop list. */
	static List<String> names(BusinessActivity a) {
		List<String> names = new ArrayList<String>();
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.lstBusinesse)).getRefreshableView();
		for (int i = 0; i < list.getCount(); i++)
			names.add(((OrderDetail) list.getItemAtPosition(i)).getPrice());
		return names;
	}

	/** Picks an entry of the filter tab's popup list and waits for the list to reload. */
	static void filter(BusinessActivity a, int tab, int position) throws Exception {
		a.findViewById(tab).performClick();
		ListView items = popup().getContentView().findViewById(R.id.pop_up_list_view);
		reload(a, () -> items.performItemClick(null, position, position));
	}

	/** Runs the action and waits for the shop list request it sends to be answered. */
	static void reload(BusinessActivity a, Runnable action) throws Exception {
		List<String> before = names(a);
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		int toasts = ShadowToast.shownToastCount();
		action.run();
		long end = System.currentTimeMillis() + 1500;
		AppRun.waitFor(() -> !names(a).equals(before) || ShadowToast.shownToastCount() > toasts
				|| System.currentTimeMillis() > end);
	}

	/** A finger pull on the list: down, move by dy, up. */
	static void pull(PullToRefreshListView list, float dy) {
		long t = SystemClock.uptimeMillis();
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
		request[0] = shadowOf(main).getNextStartedActivityForResult();
		return Robolectric.buildActivity(CityListActivity.class, request[0].intent).setup().get();
	}

	/** The city list's answer, handed back to the home screen. */
	static void answer(MainActivity main, IntentForResult request, CityListActivity list) {
		assertTrue(list.isFinishing());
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
		assertEquals("济南", label.getText().toString());

		label.performClick();
		GridView districts = popup().getContentView().findViewById(R.id.activity_main_lpgrid);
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
		assertEquals("黄浦区", ((LabeledEntry) districts.getItemAtPosition(1)).getValue());
		districts.performItemClick(null, 1, 1);
		assertEquals("上海-黄浦区", label.getText().toString());

		IntentForResult[] request = new IntentForResult[1];
		CityListActivity list = cityList(main, R.id.lblSelectCity, request);
		((EditText) list.findViewById(R.id.filter_edit)).setText("guang");
		ListView cities = list.findViewById(R.id.country_lvcountry);
		assertEquals(2, cities.getCount()); // the GPS header and 广州
		cities.performItemClick(null, 1, 1);
		answer(main, request[0], list);
		assertEquals("广州", label.getText().toString());
		assertEquals("guangzhou", App.session.getCityId());
	}

	/** The city list: A-Z order, the letter bar, the filter by name or pinyin, and the GPS city. */
	@Test
	public void cityListLettersFilterAndGpsCity() throws Exception {
		LhobaServer s = AppRun.start();
		List<Store.City> seeded = s.store.cities;
		s.store.cities = new ArrayList<Store.City>(seeded);
		for (String name : "天津,西安,武汉,南京,苏州,郑州,青岛,大连,昆明,合肥,福州,南宁,贵阳,兰州,太原,石家庄,沈阳,哈尔滨,威海,徐州,扬州,银川".split(",")) {
			Store.City c = new Store.City();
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
			for (int i = 1; i < cities.getCount(); i++) {
				String letter = ((CityItem) cities.getItemAtPosition(i)).getSortLetters();
				assertTrue(previous.compareTo(letter) <= 0);
				previous = letter;
			}

			// The finger on "S" of the bar brings the first S city to the top.
			View bar = list.findViewById(R.id.sidrbar);
			AppRun.waitFor(() -> bar.getHeight() > 0);
			long t = SystemClock.uptimeMillis();
			bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 18.5f / 27, 0));
			assertEquals("S", ((TextView) list.findViewById(R.id.dialog)).getText().toString());
			AppRun.waitFor(() -> true);
			int top = cities.getFirstVisiblePosition();
			assertEquals("S", ((CityItem) cities.getItemAtPosition(top)).getSortLetters());
			assertNotEquals("S", ((CityItem) cities.getItemAtPosition(top - 1)).getSortLetters());

			EditText filter = list.findViewById(R.id.filter_edit);
			filter.setText("州");
			assertEquals(9, cities.getCount()); // the header and 广 杭 苏 郑 福 兰 徐 扬州
			filter.setText("shen");
			assertEquals(3, cities.getCount()); // 深圳, 沈阳
			filter.setText("");
			assertEquals(s.store.cities.size() + 1, cities.getCount());

			// The GPS city comes from the location stand-in; a tap on it picks it.
			TextView gps = list.findViewById(R.id.lblGpsCity);
			AppRun.waitFor(() -> gps.getVisibility() == View.VISIBLE);
			assertEquals("济南", gps.getText().toString());
			gps.performClick();
			answer(main, request[0], list);
			assertEquals("济南", ((TextView) main.findViewById(R.id.lblCityArea)).getText().toString());
			assertEquals("jinan", App.session.getCityId());
		} finally {
			s.store.cities = seeded;
		}
	}
}
