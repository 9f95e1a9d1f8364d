/*
 * Robolectric tests of the account flows against a local stub server: login from a gated menu item
 * and from each target extra, the silent re-login on the home screen, logout from settings, the
 * settings switches and pages, and push broadcasts that either fill the inbox or open a screen.
 * setUp starts the server through AppRun, keeps the application and copies the database if it is
 * missing. The helpers drive LoginActivity by filling in fields and clicking, and push sends a
 * broadcast carrying the given extras. Where results arrive later, tests wait on a condition with
 * AppRun.waitFor before asserting, and the assertions read App.session, the lhoba_data
 * preferences, the server store and fields of f.
 */
package cn.zaldalio.lhoba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.zaldalio.lhoba.AppRun.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.b.f;
import cn.zaldalio.lhoba.activity.LoginActivity;
import cn.zaldalio.lhoba.activity.MainActivity;
import cn.zaldalio.lhoba.activity.MyMessageActivity;
import cn.zaldalio.lhoba.activity.MyVoucherActivity;
import cn.zaldalio.lhoba.activity.OrderHistoryActivity;
import cn.zaldalio.lhoba.activity.ReservationActivity;
import cn.zaldalio.lhoba.activity.ReservationListActivity;
import cn.zaldalio.lhoba.activity.SettingActivity;
import cn.zaldalio.lhoba.activity.WebViewActivity;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.database.DataStore;
import cn.zaldalio.lhoba.database.DatabaseHelper;
import cn.zaldalio.lhoba.model.AddressInfo;
import stubserver.LhobaServer;

/** Issue 8: log in, silent re-login, log out, settings, push messages and the inbox. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Set in setUp; its store holds the users and codes that the assertions check.
	 */
	LhobaServer server;
	Application app;

	@Before
	public void setUp() throws Exception {
		server = AppRun.start();
		app = RuntimeEnvironment.getApplication();
		DatabaseHelper.copyDatabaseIfMissing(app);
	}

	static View menu(MainActivity main, int id) {
		// Finds a view inside the fragment placed at R.id.main_left_fragment.
		return main.getSupportFragmentManager().findFragmentById(R.id.main_left_fragment).getView().findViewById(id);
	}

	/** Asks for a code, types it (or the given one) and taps login. */
	static void typeAndLogin(LoginActivity login, String phone, String name, String code) throws Exception {
		((EditText) login.findViewById(R.id.txtPhone)).setText(phone);
		((EditText) login.findViewById(R.id.txtName)).setText(name);
		// The code is requested first, and the helper waits until btnMCode turns disabled before
		// filling in the code field.
		login.findViewById(R.id.btnMCode).performClick();
		AppRun.waitFor(() -> !login.findViewById(R.id.btnMCode).isEnabled());
		((EditText) login.findViewById(R.id.txtMCode)).setText(code == null ? AppRun.server.store.codes.get(phone) : code);
		// A null code means the code the stub server stored for this phone is used; any other
		// value is typed as given, for example "x" for the wrong-code case.
		login.findViewById(R.id.btnLogin).performClick();
	}

	static LoginActivity loginFor(Intent intent, String phone) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		// Logs in with an empty name and the code from the server store.
		typeAndLogin(login, phone, "", null);
		// Returns only once the login screen is finishing, so callers can read the activity it
		// started next.
		AppRun.waitFor(login::isFinishing);
		return login;
	}

	static void push(String action, String extras) {
		Intent i = new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The "t-" and "c-" prefixes let the inbox assertions tell which extra each stored field
		// came from; the third extra carries the text unchanged.
		i.putExtra(f.p, "t-" + extras).putExtra(f.t, "c-" + extras).putExtra(f.x, extras);
		// setPackage limits the broadcast to the app's own package.
		RuntimeEnvironment.getApplication().sendBroadcast(i);
	}

	@Test
	public void loginFromAGatedMenuItemOpensItsScreen() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The click is expected to open LoginActivity first, and after login the item's own
		// screen.
		menu(main, R.id.itemButtonLayout9).performClick();
		LoginActivity login = AppRun.next(main, LoginActivity.class);
		typeAndLogin(login, "13800000001", "小王", null);
		AppRun.waitFor(login::isFinishing);
		assertEquals("小王", App.session.getUserName());
		assertEquals("小王", server.store.users.get("13800000001").name);
		// After login, the session, the server record, the preferences and f all reflect the
		// phone: flag "1" and the phone are saved, the alias equals the phone, and the tags
		// include "reg_" plus the region city.
		assertEquals(server.store.users.get("13800000001").regcity, App.session.getRegCity());
		SharedPreferences prefs = app.getSharedPreferences("lhoba_data", 0);
		assertEquals("1", prefs.getString("flag", ""));
		assertEquals("13800000001", prefs.getString("phone", ""));
		assertEquals("13800000001", f.alias);
		assertTrue(f.tags.contains("reg_" + App.session.getRegCity()));
		// The item's screen is expected to start from the login activity.
		AppRun.next(login, MyMessageActivity.class);
	}

	/** The home screen with a stored login: it logs in again silently. */
	MainActivity relogin(String phone, String name) throws Exception {
		// Fills in the preferences the way a stored login looks before the activity is built, so
		// its setup sees them.
		app.getSharedPreferences("lhoba_data", 0).edit().putString("flag", "1").putString("phone", phone)
				.putString("name", name).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The session user id turning into the phone marks the silent login as done.
		AppRun.waitFor(() -> phone.equals(App.session.getUserId()));
		return main;
	}

	@Test
	public void homeScreenLogsInAgainWithTheStoredPhone() throws Exception {
		MainActivity main = relogin("13800000002", "老李");
		// The menu label shows the stored name, and the server record took that name.
		assertEquals("老李", ((TextView) menu(main, R.id.lblLogin)).getText().toString());
		assertEquals("老李", server.store.users.get("13800000002").name);
		assertEquals("13800000002", f.alias);
	}

	@Test
	public void logoutFromSettingsAfterConfirming() throws Exception {
		MainActivity main = relogin("13800000003", "阿三");
		menu(main, R.id.lblSetting).performClick();
		// Captures the request MainActivity made for settings, so a result can be handed back for
		// it later.
		Intent asked = shadowOf(main).peekNextStartedActivityForResult().intent;
		SettingActivity settings = AppRun.next(main, SettingActivity.class);
		settings.findViewById(R.id.btnLogout).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.logout_info), text(confirm.getWindow().getDecorView(), R.id.lblContent));
		// Cancel leaves the session in place.
		confirm.findViewById(R.id.cancel_btn).performClick();
		assertEquals("13800000003", App.session.getUserId());
		settings.findViewById(R.id.btnLogout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		assertEquals("", App.session.getUserId());
		assertEquals("", App.session.getUserName());
		assertTrue(f.stopped);
		// The "x" default shows that the key is present and empty rather than missing.
		assertEquals("", app.getSharedPreferences("lhoba_data", 0).getString("flag", "x"));
		assertTrue(settings.isFinishing());
		// The result is handed back by hand, and only after that is the menu label expected to
		// read the default login text.
		shadowOf(main).receiveResult(asked, Activity.RESULT_CANCELED, null);
		assertEquals(app.getString(R.string.menuLoginText), ((TextView) menu(main, R.id.lblLogin)).getText().toString());
	}

	@Test
	public void settingsSwitchesAndPages() throws Exception {
		AppRun.login("13800000004");
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Message reminder starts on and f.stopped starts false; each click flips both, and the
		// stored setting follows.
		CheckBox remind = s.findViewById(R.id.chkMsgRemind), wifi = s.findViewById(R.id.chkWifiDownload);
		assertTrue(remind.isChecked());
		assertFalse(f.stopped);
		remind.performClick();
		assertTrue(f.stopped);
		assertFalse(new DataStore(app).isMsgRemind());
		remind.performClick();
		assertFalse(f.stopped);
		wifi.performClick();
		assertTrue(new DataStore(app).isWifiDown());
		assertEquals("当前版本：v1.0", text(s.getWindow().getDecorView(), R.id.lblVer));
		// Wi-Fi only and no Wi-Fi: the check does nothing
		int shown = ShadowDialog.getShownDialogs().size();
		s.findViewById(R.id.lblCheckUpdate).performClick();
		// There is no event to wait for here, so the test lets 500 ms pass and then checks that no
		// dialog was added.
		long end = System.currentTimeMillis() + 500;
		AppRun.waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		wifi.performClick();
		assertFalse(new DataStore(app).isWifiDown());
		s.findViewById(R.id.lblCheckUpdate).performClick();
		// With Wi-Fi-only off, the check is expected to show an alert. The wait also needs its
		// content view, not just the dialog.
		AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.lblContent) != null);
		assertEquals(app.getString(R.string.update_check_info),
				text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.lblContent));
		// Parallel arrays: each label should open WebViewActivity on the stub server's
		// page/<type>.html, for example lblAbout on page/about.html.
		String[] types = { "manual", "feedback", "about" };
		int[] labels = { R.id.lblReadme, R.id.lblFeedBack, R.id.lblAbout };
		for (int i = 0; i < 3; i++) {
			s.findViewById(labels[i]).performClick();
			WebViewActivity web = waitForWeb(s);
			assertEquals(server.url("page/" + types[i] + ".html"), loaded(web));
		}
	}

	static String loaded(Activity web) {
		// Reads the last URL given to the WebView, as recorded by Robolectric's WebView shadow.
		return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	static WebViewActivity waitForWeb(Activity from) throws Exception {
		// Waits until any activity has been started, then expects it to be WebViewActivity.
		AppRun.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return AppRun.next(from, WebViewActivity.class);
	}

	@Test
	public void pushIsKeptInTheInboxAndOpensItsScreen() throws Exception {
		AppRun.login("13800000005");
		// A type 3 payload sent with action f.g is expected to be stored for the logged-in user as
		// an unread message ("0"), with the prefixed title and content.
		push(f.g, "{\"type\":\"3\"}");
		AppRun.waitFor(() -> !new DataStore(app).getMessages("13800000005").isEmpty());
		AddressInfo msg = (AddressInfo) new DataStore(app).getMessages("13800000005").get(0);
		assertEquals("t-{\"type\":\"3\"}", msg.getTitle());
		assertEquals("c-{\"type\":\"3\"}", msg.getContent());
		assertEquals("0", msg.getReadFlag());
		// The same payload sent with action f.h instead starts OrderHistoryActivity, with hiskbn
		// "1", from the application.
		push(f.h, "{\"type\":\"3\"}");
		AppRun.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(OrderHistoryActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getStringExtra("hiskbn"));
	}

	@Test
	public void myMessagesReadDeleteAndClear() throws Exception {
		AppRun.login("13800000006");
		// Three pushes numbered 1 to 3. Row 0 later shows message 3's content, so the inbox lists
		// the newest first.
		for (int i = 1; i <= 3; i++)
			push(f.g, "{\"n\":\"" + i + "\"}");
		AppRun.waitFor(() -> new DataStore(app).getMessages("13800000006").size() == 3);
		MyMessageActivity inbox = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		ListView list = inbox.findViewById(R.id.lstMessage);
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("未读", text(row, R.id.lblStatus));
		// Tapping an unread row opens its dialog; btnRead then marks the message read both in the
		// list and in the store.
		list.performItemClick(row, 0, 0);
		Dialog read = ShadowDialog.getLatestDialog();
		assertEquals("c-{\"n\":\"3\"}", text(read.getWindow().getDecorView(), R.id.lblContent));
		read.findViewById(R.id.btnRead).performClick();
		assertEquals("已读", text(list.getAdapter().getView(0, null, list), R.id.lblStatus));
		assertEquals("1", ((AddressInfo) new DataStore(app).getMessages("13800000006").get(0)).getReadFlag());
		// delete one: cancel keeps it, confirm removes it
		list.getAdapter().getView(1, null, list).findViewById(R.id.lblDel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
		assertEquals(3, list.getAdapter().getCount());
		list.getAdapter().getView(1, null, list).findViewById(R.id.lblDel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(2, new DataStore(app).getMessages("13800000006").size());
		// clear all
		inbox.findViewById(R.id.lblClear).performClick();
		Dialog clear = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.message_clear_info), text(clear.getWindow().getDecorView(), R.id.lblContent));
		clear.findViewById(R.id.confirm_btn).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(new DataStore(app).getMessages("13800000006").isEmpty());
		// nothing left: a notice instead of the confirmation
		inbox.findViewById(R.id.lblClear).performClick();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.message_nothing), text(notice.getWindow().getDecorView(), R.id.lblContent));
	}

	/** The code checks, the agreement link, where each login target leads, and where each push type leads. */
	@Test
	public void codeChecksTargetsAndPushTypes() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Validation order: with no phone, both buttons show phone_input; with a phone but no
		// code, login shows validatecode_input; a wrong code shows validatecode_error, creates no
		// user and keeps the screen open.
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals(app.getString(R.string.phone_input), ShadowToast.getTextOfLatestToast());
		login.findViewById(R.id.btnMCode).performClick();
		assertEquals(app.getString(R.string.phone_input), ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.txtPhone)).setText("13800000007");
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals(app.getString(R.string.validatecode_input), ShadowToast.getTextOfLatestToast());
		typeAndLogin(login, "13800000007", "", "x");
		assertEquals(app.getString(R.string.validatecode_error), ShadowToast.getTextOfLatestToast());
		assertFalse(server.store.users.containsKey("13800000007"));
		assertFalse(login.isFinishing());
		// The agreement link opens page/agreement.html in WebViewActivity.
		login.findViewById(R.id.lblProtocol).performClick();
		assertEquals(server.url("page/agreement.html"),
				loaded(waitForWeb(login)));

		// After login, target 0 starts nothing, 4 opens MyVoucherActivity, 5 loads the score page
		// for the user, 7 opens ReservationActivity and passes shopid through, and 13 opens
		// MainActivity.
		assertNull(shadowOf(loginFor(new Intent(app, LoginActivity.class).putExtra("target", 0), "13800000008"))
				.getNextStartedActivity());
		AppRun.next(loginFor(new Intent(app, LoginActivity.class).putExtra("target", 4), "13800000008"), MyVoucherActivity.class);
		WebViewActivity points = AppRun.next(loginFor(new Intent(app, LoginActivity.class).putExtra("target", 5), "13800000008"),
				WebViewActivity.class);
		AppRun.waitFor(() -> loaded(points) != null);
		// Checked with startsWith, so the URL may carry more after the user id.
		assertTrue(loaded(points).startsWith(server.url("page/score.html?userid=13800000008")));
		Intent reserve = shadowOf(loginFor(new Intent(app, LoginActivity.class).putExtra("target", 7).putExtra("shopid", "2"),
				"13800000008")).getNextStartedActivity();
		assertEquals(ReservationActivity.class.getName(), reserve.getComponent().getClassName());
		assertEquals("2", reserve.getStringExtra("shopid"));
		assertEquals(MainActivity.class.getName(), shadowOf(loginFor(new Intent(app, LoginActivity.class).putExtra("target", 13),
				"13800000008")).getNextStartedActivity().getComponent().getClassName());

		// Each row holds the payload type, the expected activity and the expected hiskbn. Types 1,
		// 2, 6 and 7 go to order history with "0", type 3 with "1", types 4 and 5 go to
		// reservations, and type 9, an empty payload and "{}" go to the inbox.
		String[][] types = { { "1", OrderHistoryActivity.class.getName(), "0" }, { "2", OrderHistoryActivity.class.getName(), "0" },
				{ "6", OrderHistoryActivity.class.getName(), "0" }, { "7", OrderHistoryActivity.class.getName(), "0" },
				{ "3", OrderHistoryActivity.class.getName(), "1" }, { "4", ReservationListActivity.class.getName(), null },
				{ "5", ReservationListActivity.class.getName(), null }, { "9", MyMessageActivity.class.getName(), null },
				{ "", MyMessageActivity.class.getName(), null }, { "{}", MyMessageActivity.class.getName(), null } };
		for (String[] t : types) {
			// The empty and "{}" cases are sent as they are, not wrapped in a type field.
			push(f.h, t[0].isEmpty() || t[0].equals("{}") ? t[0] : "{\"type\":\"" + t[0] + "\"}");
			AppRun.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
			Intent open = shadowOf(app).getNextStartedActivity();
			// t[0] is used as the failure message so a failing assertion names its row.
			assertEquals(t[0], t[1], open.getComponent().getClassName());
			assertEquals(t[0], t[2], open.getStringExtra("hiskbn"));
		}

		// the phone's own number needs no code
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("8613800000009");
		// With the line number set to the phone plus a leading 86, the login screen is expected to
		// prefill the 11-digit number without the 86 and disable the code field, and login then
		// succeeds without a code.
		LoginActivity own = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13800000009", ((EditText) own.findViewById(R.id.txtPhone)).getText().toString());
		assertFalse(own.findViewById(R.id.txtMCode).isEnabled());
		own.findViewById(R.id.btnLogin).performClick();
		AppRun.waitFor(own::isFinishing);
		assertEquals("13800000009", App.session.getUserId());
	}
}
