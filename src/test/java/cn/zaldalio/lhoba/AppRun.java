package cn.zaldalio.lhoba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.EditText;

import java.io.File;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import cn.zaldalio.lhoba.activity.LoginActivity;
import cn.zaldalio.lhoba.activity.ReservationActivity;
import cn.zaldalio.lhoba.activity.ReservationListActivity;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.database.DatabaseHelper;
import cn.zaldalio.lhoba.view.pulltorefresh.PullToRefreshListView;
import stubserver.LhobaServer;
import stubserver.Store;

/** Test helper: the server replacement on a free loopback port, the app's data folder, the main looper. */
public class AppRun {
	public static LhobaServer server;

	private static Object app;

	/** Starts the replacement afresh for each test (each has its own App) and points the app at it. */
	public static LhobaServer start() throws Exception {
		if (server == null || app != RuntimeEnvironment.getApplication()) {
			if (server != null)
				server.stop();
			server = LhobaServer.start(0);
			app = RuntimeEnvironment.getApplication();
		}
		System.setProperty("lhoba.server", "127.0.0.1:" + server.port());
		// The host's part: the data folder a device makes for the app.
		new File(DatabaseHelper.DB_DIR).mkdirs();
		// The host's part: the device's media decoder, which knows each sound the app hands it (the scanner's beep).
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		return server;
	}

	/** Runs the main looper until the condition holds (background requests post to it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			Thread.sleep(20);
		}
	}

	/** Starts the activity that the last one asked for. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName()))
			throw new AssertionError("expected " + type.getName() + " but got " + intent);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Logs in through LoginActivity as a user of the installed app does: phone, the code the server sent, login. */
	public static LoginActivity login(String phone) throws Exception {
		DatabaseHelper.copyDatabaseIfMissing(RuntimeEnvironment.getApplication()); // the launcher has run before
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.txtPhone)).setText(phone);
		login.findViewById(R.id.btnMCode).performClick();
		// the code has reached the screen when its countdown disables the button
		waitFor(() -> !login.findViewById(R.id.btnMCode).isEnabled());
		((EditText) login.findViewById(R.id.txtMCode)).setText(server.store.codes.get(phone));
		login.findViewById(R.id.btnLogin).performClick();
		waitFor(() -> phone.equals(App.session.getUserId()));
		return login;
	}

	/**
	 * Reserves a table at shop shopid (jinan) from its reservation form, as a user does from the shop's 预约:
	 * contact, the day and time picked, people, 提交. Returns the booking as the server stored it.
	 */
	static Store.Order reserve(String shopid, LocalDate day, int hour, int minute, String people) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReservationActivity.class).putExtra("shopid", shopid)
				.putExtra("city", "jinan");
		ReservationActivity form = Robolectric.buildActivity(ReservationActivity.class, intent).setup().get();
		((EditText) form.findViewById(R.id.txtLinkman)).setText("王先生");
		form.findViewById(R.id.lblDate).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		form.findViewById(R.id.lblTime).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(hour, minute);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) form.findViewById(R.id.txtPersonNum)).setText(people);
		int count = server.store.orders.size();
		while (shadowOf(form).getNextStartedActivity() != null)
			; // the screens started before
		form.findViewById(R.id.btnSave).performClick();
		waitFor(() -> shadowOf(form).getNextStartedActivity() != null); // 当前预约
		return server.store.orders.get(count);
	}

	/** 点菜 on row i of 当前预约 as the side menu opens it: the intent of the ordering screen it starts. */
	static Intent orderFor(int row) throws Exception {
		ReservationListActivity a = Robolectric.buildActivity(ReservationListActivity.class).setup().get();
		ListView lv = list(a, R.id.lstReservation);
		waitFor(() -> lv.getAdapter().getCount() > row);
		lv.getAdapter().getView(row, null, lv).findViewById(R.id.btnStartOrder).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** Lays the screen out at 480x4000 (tall enough for every row). */
	static void layout(Activity a) {
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 4000);
	}

	/** A pull of dy pixels (down > 0) released on the pull-to-refresh list. */
	static void pull(Activity a, int id, float dy) {
		layout(a);
		View v = a.findViewById(id);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 300 + dy / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 300 + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
	}
}
