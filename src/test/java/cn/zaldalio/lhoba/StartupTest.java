/*
 * Robolectric tests of app launch, update, crash report, home screen and exit. Each test runs the
 * real activities against a local HTTP server that setUp gets from AppRun.start, and polls with
 * AppRun.waitFor until background work shows up in App.session, the database or the server's
 * recorded store. The server's store, the database file, shared preferences and App.session live
 * on between tests, so tests count new pings from a snapshot and put back any store value they
 * change. Calls to System.exit go through exitStatus, which refuses them and returns the status
 * asked for.
 */
package cn.zaldalio.lhoba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.frederico.showtipsview.ShowTipsView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import cn.zaldalio.lhoba.activity.MainActivity;
import cn.zaldalio.lhoba.activity.WebViewActivity;
import cn.zaldalio.lhoba.activity.WelcomeActivity;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.database.CityDao;
import cn.zaldalio.lhoba.database.DataStore;
import cn.zaldalio.lhoba.database.DatabaseHelper;
import cn.zaldalio.lhoba.model.LabeledEntry;
import cn.zaldalio.lhoba.util.GeoConstants;
import cn.zaldalio.lhoba.view.ConfirmDialog;
import stubserver.LhobaServer;
import stubserver.Store;

/** Jobs 1, 2, 3, 9 and 40: launch, update, crash report, home screen, exit. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
	/**
	 * The app's database file; deleting it makes the next WelcomeActivity behave as on a fresh
	 * install.
	 */
	static final File DB = new File(DatabaseHelper.DB_DIR, "lhoba.db");
	LhobaServer server;
	Context app;

	@Before
	public void setUp() throws Exception {
		// A test that restarts the server must also assign AppRun.server, as the update test does,
		// so both references stay in step.
		server = AppRun.start();
		app = RuntimeEnvironment.getApplication();
	}

	/** System.exit refused while installed; keeps the status asked for. */
	static class NoExit extends SecurityManager {
		/**
		 * Null until some thread calls System.exit while this manager is installed; exitStatus
		 * reads it afterwards.
		 */
		Integer status;

		/**
		 * Empty, so every other permission check passes, including the setSecurityManager(null)
		 * that exitStatus uses to remove this guard.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			// Records the status before throwing, so the status survives even when the exception
			// is thrown on another thread and never reaches the action.
			this.status = status;
			throw new SecurityException("exit " + status);
		}
	}

	/** Runs the action with System.exit refused; the status it asked for, or null. */
	static Integer exitStatus(Callable<?> action) throws Exception {
		NoExit guard = new NoExit();
		System.setSecurityManager(guard);
		try {
			action.call();
		} catch (RuntimeException e) {
			// The manager is JVM-wide, so an exit asked for on any thread is recorded. An
			// exception is swallowed only when an exit was asked for; other failures still fail
			// the test.
			if (guard.status == null) throw e;
		} finally {
			// Removed in finally so a failing action does not leave exits refused for the rest of
			// the run.
			System.setSecurityManager(null);
		}
		return guard.status;
	}

	static List<String> values(List<?> entries) {
		List<String> out = new ArrayList<String>();
		// Casts each element to LabeledEntry, so the list must hold only those.
		for (Object e : entries) out.add(((LabeledEntry) e).getValue());
		return out;
	}

	/** The stored OPTION. */
	String option() {
		// A fresh store is opened and closed on every call because waitFor may call this many
		// times while polling.
		DataStore store = new DataStore(app);
		String option = store.getOptionData();
		store.close();
		return option;
	}

	/** The next activity the launcher asks for once it enters by itself. */
	static Intent awaitNext(Activity from) throws Exception {
		// One-element array so the lambda can keep the intent; getNextStartedActivity consumes it,
		// so it can't be fetched again after the wait.
		Intent[] next = new Intent[1];
		AppRun.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** First launch through the guide to the home screen, after the fix and the sync. */
	MainActivity firstLaunch() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Waits for both the location fix (a city id) and the sync (the option holds the server's
		// URL) before leaving the guide. Index 4 is the last of the five guide pages.
		AppRun.waitFor(() -> !App.session.getCityId().isEmpty() && option().contains(server.url("")));
		((ViewPager) welcome.findViewById(R.id.viewpager)).setCurrentItem(4);
		welcome.findViewById(R.id.clickable_bar_bg).performClick();
		return AppRun.next(welcome, MainActivity.class);
	}

	@Test
	public void launchCopiesDatabaseStoresSysDataAndShowsGuideOnlyFirstTime() throws Exception {
		// App.onCreate's default point, until the first fix
		assertEquals(GeoConstants.longitude, App.session.getLongitude(), 0);
		assertEquals(GeoConstants.latitude, App.session.getLatitude(), 0);
		// The server keeps pings across tests, so only pings after this count are checked.
		int pings = server.store.pings.size();
		DB.delete(); // a fresh install: no database yet
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Creating the activity alone must have copied the database into place.
		assertTrue(DB.exists());
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewpager);
		assertEquals(5, pager.getAdapter().getCount());
		// Both the ping and the stored option must appear; either one alone would leave the sync
		// or the fix unfinished.
		AppRun.waitFor(() -> server.store.pings.size() > pings && option().contains(server.url("")));
		// the location fix: the city of the table, and its point sent with sSendData
		assertEquals("jinan", App.session.getCityId());
		assertEquals("济南", App.session.getCityName());
		// Index pings is the first ping this launch sent.
		assertEquals("117.137234", server.store.pings.get(pings).get("lng"));
		assertEquals("36.67554", server.store.pings.get(pings).get("lat"));
		// sGetSysData's answer replaced the bundled values
		assertTrue(values(new DataStore(app).getCuisineOptions()).containsAll(List.of("鲁菜", "火锅", "西餐")));
		assertEquals(List.of("不限", "0～50元", "50～100元", "100～200元", "200元以上"), values(new DataStore(app).getPriceOptions()));
		JSONObject option = new JSONObject(option());
		assertEquals(server.url("page/manual.html"), option.getString("txt"));
		assertEquals(server.img("option"), option.getString("img"));
		List<String> hot = new ArrayList<String>();
		// Expected hot cities are the server's cities flagged "1", in the server's order.
		for (Store.City c : server.store.cities) if (c.ishot.equals("1")) hot.add(c.name);
		assertEquals(hot, values(new CityDao().getHotCities()));
		// the guide waits for the user: nothing entered until the last page's button
		assertNull(shadowOf(welcome).getNextStartedActivity());
		pager.setCurrentItem(4);
		welcome.findViewById(R.id.clickable_bar_bg).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		// a later launch: the logo only, then the home screen by itself
		WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// One page: the guide is gone after the first launch.
		assertEquals(1, ((ViewPager) again.findViewById(R.id.viewpager)).getAdapter().getCount());
		// Without a click, the later launch must start MainActivity after a delay, so awaitNext
		// polls for it.
		assertEquals(MainActivity.class.getName(), awaitNext(again).getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	@Test
	public void homeShowsServerBannersShopsOptionTipsAndBackTwiceExits() throws Exception {
		MainActivity main = firstLaunch();
		ViewPager banners = (ViewPager) main.findViewById(R.id.vp);
		ListView shops = (ListView) main.findViewById(R.id.lstBusinesse);
		// Banners and shops load separately, so both must be ready before anything is read.
		AppRun.waitFor(() -> banners.getAdapter() != null && shops.getAdapter().getCount() > 0);
		assertEquals("济南", ((TextView) main.findViewById(R.id.lblCityArea)).getText().toString());
		assertEquals(2, banners.getAdapter().getCount());
		// the shown banner's title (they scroll by themselves every 2 s)
		assertEquals(List.of("泉城鲁菜馆新店开业", "使用帮助").get(banners.getCurrentItem()),
				((TextView) main.findViewById(R.id.lblTitle)).getText().toString());
		// the city's shops, nearest first
		List<String> names = new ArrayList<String>();
		// Each row is built with no recycled view, so every row's text is read from its own bound
		// view.
		for (int i = 0; i < shops.getAdapter().getCount(); i++)
			names.add(((TextView) shops.getAdapter().getView(i, null, shops).findViewById(R.id.lblName)).getText().toString());
		assertEquals(List.of("泉城鲁菜馆", "蜀香川菜", "老济南火锅"), names);
		// the first banner has no url: it opens its shop
		((View) banners.getAdapter().instantiateItem(banners, 0)).findViewById(R.id.image).performClick();
		Intent shop = shadowOf(main).getNextStartedActivity();
		assertEquals("1", shop.getStringExtra("shopid"));
		assertEquals("jinan", shop.getStringExtra("city"));
		// the option row opens its link
		TextView option = (TextView) main.findViewById(R.id.lblOption);
		assertEquals(View.VISIBLE, main.findViewById(R.id.layOption).getVisibility());
		option.performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(server.url("page/manual.html"), web.getStringExtra("url"));
		// the first-run tips: four in a chain, each after the previous one's button
		ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
		// Each click on a tip's button (child 1 of its first child) removes it and shows the next,
		// so the loop counts the chain until the decor view holds no tip.
		int tips = 0;
		for (ShowTipsView tip; (tip = tipIn(decor)) != null; tips++)
			((ViewGroup) tip.getChildAt(0)).getChildAt(1).performClick();
		assertEquals(4, tips);
		// back once warns, back again within 2 s exits
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		// A second back within 2 s asks for exit status 0.
		assertEquals(Integer.valueOf(0), exitStatus(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
	}

	static ShowTipsView tipIn(ViewGroup decor) {
		for (int i = 0; i < decor.getChildCount(); i++)
			if (decor.getChildAt(i) instanceof ShowTipsView) return (ShowTipsView) decor.getChildAt(i);
		return null;
	}

	@Test
	public void splashDialogsForNoNetworkAndFailedVersionRequestExit() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Disconnected Wi-Fi makes the app see no usable network at launch.
		NetworkInfo none = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setActiveNetworkInfo(none);
		int pings = server.store.pings.size();
		WelcomeActivity offline = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("网络不可用，请检查网络设置", ((TextView) dialog.findViewById(R.id.lblContent)).getText().toString());
		// nothing else runs: no location fix sent, no home screen
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(pings, server.store.pings.size());
		assertNull(shadowOf(offline).getNextStartedActivity());
		assertEquals(Integer.valueOf(0), exitStatus(() -> dialog.findViewById(R.id.confirm_btn).performClick()));

		// connected, but the server does not answer
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		int closed;
		// Binding port 0 picks a free port, and closing the socket leaves nothing listening there,
		// so requests to it fail at once.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		System.setProperty("lhoba.server", "127.0.0.1:" + closed);
		try {
			WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			// the failed request builds the dialog on the request's own thread: wait until its button has its listener
			AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn) != null
					&& ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).hasOnClickListeners());
			Dialog failed = ShadowDialog.getLatestDialog();
			assertEquals("退出", ((TextView) failed.findViewById(R.id.confirm_btn)).getText().toString());
			assertNull(shadowOf(welcome).getNextStartedActivity());
			assertEquals(Integer.valueOf(0), exitStatus(() -> failed.findViewById(R.id.confirm_btn).performClick()));
		} finally {
			// Runs the same setup as setUp again, so later code sees a running server.
			AppRun.start();
		}
	}

	@Test
	public void newerVersionForcesUpdateDownloadsAndStartsInstaller() throws Exception {
		String version = server.store.version;
		// A version above the app's own (versionName 1.0, as the crash report shows) forces the
		// update.
		server.store.version = "1.0.1";
		new File("/sdcard").mkdirs(); // the device's storage
		File apk = new File("/sdcard/lhoba/lhoba.apk");
		apk.delete();
		// Marks the guide as seen, so the logo would normally enter the home screen by itself; the
		// update dialog has to stop that.
		app.getSharedPreferences("isFirstTime", Context.MODE_PRIVATE).edit().putBoolean("isFirstTime", false).commit();
		try {
			WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && !App.session.getCityId().isEmpty());
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals("更新", ((TextView) dialog.findViewById(R.id.confirm_btn)).getText().toString());
			assertEquals("退出", ((TextView) dialog.findViewById(R.id.cancel_btn)).getText().toString());
			// back does not close it, and the logo does not enter the home screen, not even after 5 s
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
			assertTrue(dialog.isShowing());
			assertNull(shadowOf(welcome).getNextStartedActivity());
			// The exit is refused, so the app keeps running and the same dialog can still be used
			// below.
			assertEquals(Integer.valueOf(0), exitStatus(() -> dialog.findViewById(R.id.cancel_btn).performClick()));
			// a download that fails (the server is gone) brings the update prompt back
			int port = server.port();
			server.stop();
			dialog.findViewById(R.id.confirm_btn).performClick();
			AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog() != dialog);
			Dialog again = ShadowDialog.getLatestDialog();
			assertTrue(again.isShowing());
			// Replacing both references keeps the field and AppRun pointing at the same running
			// server.
			server = AppRun.server = LhobaServer.start(port);
			again.findViewById(R.id.confirm_btn).performClick();
			assertEquals(Integer.valueOf(0), exitStatus(() -> {
				// The condition never holds, so the wait keeps the main looper turning until the
				// download finishes and the app's exit call unwinds it.
				AppRun.waitFor(() -> false);
				return null;
			}));
			Intent install = shadowOf(welcome).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("file:///sdcard/lhoba/lhoba.apk", install.getDataString());
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The server serves a body that begins with the file name for the requested version,
			// so this shows the new version's file was saved.
			assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).startsWith("lhoba-1.0.1.apk\n"));
		} finally {
			// The store is shared with other tests, so its version is put back even if an assert
			// fails.
			server.store.version = version;
		}
	}

	@Test
	public void uncaughtExceptionWritesReportAndShowsToast() throws Exception {
		// Mounted storage lets the crash handler write its report under /sdcard/lhoba.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		long from = System.currentTimeMillis();
		Thread crash = new Thread(() -> {
			throw new IllegalStateException("startup test crash");
		});
		// CrashHandler waits 3 s, then kills the process and exits: refused here
		assertEquals(Integer.valueOf(1), exitStatus(() -> {
			crash.start();
			crash.join();
			return null;
		}));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("很抱歉,程序出现异常"));
		File report = null;
		for (File f : new File("/sdcard/lhoba").listFiles())
			if (f.getName().startsWith("crash-") && f.lastModified() >= from / 1000 * 1000) report = f;
		String text = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
		report.delete();
		// The report must hold the app's version as well as the exception and its message.
		assertTrue(text.contains("versionName=1.0"));
		assertTrue(text.contains("IllegalStateException: startup test crash"));
	}
}
