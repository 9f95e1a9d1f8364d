/*
 * Drives the reservation screens with Robolectric against the local server, and reads the server's
 * store to check what each click sent. Each test logs in its own phone number and books through
 * AppRun.reserve or the form. It then opens a list activity and inspects rows built afresh from
 * the adapter. Static helpers click views, fill the spend dialog, pick dialog items, pull the list
 * and check the next started intent. Moving the store's clock forward turns bookings into history.
 */
package cn.zaldalio.lhoba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.zaldalio.lhoba.AppRun.text;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.zaldalio.lhoba.activity.BusinessEvalAddActivity;
import cn.zaldalio.lhoba.activity.BusinessInfoActivity;
import cn.zaldalio.lhoba.activity.OrderFoodListActivity;
import cn.zaldalio.lhoba.activity.OrderingActivity;
import cn.zaldalio.lhoba.activity.ReservationActivity;
import cn.zaldalio.lhoba.activity.ReservationHistoryActivity;
import cn.zaldalio.lhoba.activity.ReservationListActivity;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.database.DatabaseHelper;
import cn.zaldalio.lhoba.net.RequestHandler;
import cn.zaldalio.lhoba.view.pulltorefresh.PullToRefreshListView;
import stubserver.LhobaServer;
import stubserver.Store;

/** Jobs 20-22: reserve a table, current reservations, reservation history. */
@RunWith(RobolectricTestRunner.class)
public class ReservationTest {
	/**
	 * Read once when the class loads. Every date the tests book or expect is built from it, and
	 * the form's date label is compared in month-day form, e.g. 3月7日.
	 */
	static final LocalDate TODAY = LocalDate.now();

	/**
	 * The server, the bundled database that the app's start copies, and a first request, as
	 * AppRun.login allows the code's reply only 300 ms.
	 */
	@Before
	public void start() throws Exception {
		AppRun.start();
		DatabaseHelper.copyDatabaseIfMissing(RuntimeEnvironment.getApplication());
		App.session.setCityId("jinan"); // the city the launch located
		List<Object> reply = new ArrayList<Object>();
		// sCheckVersion with no parameters. Only the arrival of some reply matters, so its content
		// is never read.
		RequestHandler first = new RequestHandler(RuntimeEnvironment.getApplication(), App.SMethod.sCheckVersion, new ArrayList());
		first.setListener(reply::addAll);
		first.execute();
		AppRun.waitFor(() -> !reply.isEmpty());
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	/**
	 * Waits for exactly count rows, so calling it with the expected size also serves as a wait
	 * after a reload. It returns the inner ListView, not the pull-to-refresh wrapper.
	 */
	static ListView list(Activity a, int count) throws Exception {
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lstReservation)).getRefreshableView();
		AppRun.waitFor(() -> lv.getAdapter().getCount() == count);
		return lv;
	}

	/**
	 * Builds a new row view from the adapter on every call, with no view to reuse, so it shows the
	 * data as it is at call time. A row kept in a variable does not change when the data does.
	 */
	static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i, null, lv);
	}

	/**
	 * getNextStartedActivity removes the intent from the shadow's queue, so successive calls check
	 * successive launches.
	 */
	static Intent started(Activity a, Class<?> type) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return i;
	}

	/** A finger pulls the list down: it reloads from the first page. */
	static void pullDown(Activity a) {
		View v = a.findViewById(R.id.lstReservation);
		// Each pair is an action and a y coordinate: down at 0, move to 400, up at 800, all at x 0
		// and time 0. That makes an 800-pixel downward drag.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 800 } })
			v.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 0, e[1], 0));
	}

	/** 消费完成 on row i: people and amount, then 确定并评价 (lblButton1) or 确定 (lblButton2). */
	static void spend(ListView lv, int i, String people, String amount, int button) {
		click(row(lv, i), R.id.btnComplete);
		// The latest dialog is taken to be the spend dialog, so no other dialog may be shown in
		// between.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.txtPersonNum)).setText(people);
		((EditText) d.findViewById(R.id.txtAmount)).setText(amount);
		// button is a view id inside the dialog, R.id.lblButton1 or R.id.lblButton2.
		d.findViewById(button).performClick();
	}

	/** Writes the evaluation the intent asks for, with the screen's default stars. */
	static void evaluate(Intent intent) throws Exception {
		// Built and set up directly from the intent the list started, so the screen reads that
		// intent's extras (orderid, target).
		BusinessEvalAddActivity eval = Robolectric.buildActivity(BusinessEvalAddActivity.class, intent).setup().get();
		eval.findViewById(R.id.btnSave).performClick();
		// Callers read iscomment from the store only after the screen is finishing.
		AppRun.waitFor(eval::isFinishing);
	}

	static void pickItem(int position) {
		ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.lstItem);
		// No row view is passed; position and id are both the item index.
		items.performItemClick(null, position, position);
	}

	@Test
	public void reserveATable() throws Exception {
		LhobaServer server = AppRun.server;
		String phone = "13900001101";
		AppRun.login(phone);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReservationActivity.class)
				.putExtra("shopid", "2").putExtra("city", "jinan");
		ReservationActivity form = Robolectric.buildActivity(ReservationActivity.class, intent).setup().get();
		View v = form.getWindow().getDecorView();
		// The hour divided by 6 picks the default meal. For example, at 14:00, 14 / 6 = 2, so the
		// third label and 18:00 are expected.
		int slot = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 6;
		assertEquals(new String[] { "早餐", "午餐", "晚餐", "夜宵" }[slot], text(v, R.id.lblDinner));
		assertEquals(new String[] { "6:00", "12:00", "18:00", "21:00" }[slot], text(v, R.id.lblTime));
		assertEquals(TODAY.getMonthValue() + "月" + TODAY.getDayOfMonth() + "日", text(v, R.id.lblDate));
		assertEquals("6", text(v, R.id.txtPersonNum));
		assertEquals(phone, text(v, R.id.txtPhone));
		// a new user has no name: the contact must be given, and a phone
		click(v, R.id.btnSave);
		// Save checks the contact before the phone. With no contact, the contact message shows;
		// only once a contact is set does an empty phone give its own message.
		assertEquals(form.getString(R.string.contact_intput), ShadowToast.getTextOfLatestToast());
		((EditText) v.findViewById(R.id.txtLinkman)).setText("王先生");
		((EditText) v.findViewById(R.id.txtPhone)).setText("");
		click(v, R.id.btnSave);
		assertEquals(form.getString(R.string.contact_phone_intput), ShadowToast.getTextOfLatestToast());
		((EditText) v.findViewById(R.id.txtPhone)).setText(phone);

		// the date picker lets a past day through; the server refuses it
		for (LocalDate day : new LocalDate[] { TODAY.minusDays(1), TODAY.plusDays(1) }) {
			// Yesterday is saved once to see the server refuse it. Tomorrow is then left in the
			// label, and that is the date the booking below carries.
			click(v, R.id.lblDate);
			DatePickerDialog dates = (DatePickerDialog) ShadowDialog.getLatestDialog();
			dates.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
			dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The picker's result reaches the label through the main looper, so the looper is run
			// before the label is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(day.getMonthValue() + "月" + day.getDayOfMonth() + "日", text(v, R.id.lblDate));
			if (day.isBefore(TODAY)) {
				click(v, R.id.btnSave);
				// The refusal comes back later as a toast, and no order is stored, as the check
				// after the loop shows.
				AppRun.waitFor(() -> "预约日期已过".equals(ShadowToast.getTextOfLatestToast()));
			}
		}
		click(v, R.id.lblDinner);
		// Item 1 sets both the meal label and its default time to the second entries.
		pickItem(1);
		assertEquals("午餐", text(v, R.id.lblDinner));
		assertEquals("12:00", text(v, R.id.lblTime));
		click(v, R.id.lblTime);
		TimePickerDialog times = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// 12:30 replaces the meal's default time of 12:00.
		times.updateTime(12, 30);
		times.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("12:30", text(v, R.id.lblTime));
		// imageViewDes shows the plus sign, imageViewPlus the minus sign
		click(v, R.id.imageViewDes);
		click(v, R.id.imageViewDes);
		click(v, R.id.imageViewPlus);
		// 6 + 1 + 1 - 1 = 7: the two taps on imageViewDes raise the count and the one on
		// imageViewPlus lowers it.
		assertEquals("7", text(v, R.id.txtPersonNum));
		assertTrue(server.store.orders.stream().noneMatch(o -> o.userid.equals(phone)));

		click(v, R.id.btnSave);
		// The stored order is read only after the form has started another activity.
		AppRun.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		Store.Order o = server.store.orders.stream().filter(x -> x.userid.equals(phone)).findFirst().get();
		// The meal is sent as a number: the second entry, 午餐, is stored as "2". The rest are the
		// picked date and time, the 7 people, the contact, the phone, and the shopid and city
		// extras.
		assertEquals(TODAY.plusDays(1) + " 2 12:30 7 王先生 " + phone + " 2 jinan",
				String.join(" ", o.date, o.dinner, o.time, o.people, o.name, o.phone, o.shopid, o.city));
		// Saving also stores the contact as the user's name.
		assertEquals("王先生", server.store.users.get(phone).name);
		ReservationListActivity current = AppRun.next(form, ReservationListActivity.class);
		// The new booking is the only current one for this phone, so it is row 0.
		View r = row(list(current, 1), 0);
		assertEquals("预约单号：" + o.orderid, text(r, R.id.lblOrderId));
		// the shop (played by the server replacement) has confirmed it: order for it, record the visit, or cancel
		assertEquals("您可以提前预约点菜了。", text(r, R.id.captionText));
		assertTrue(r.findViewById(R.id.btnStartOrder).isEnabled());
		assertTrue(r.findViewById(R.id.btnComplete).isEnabled());
		assertTrue(r.findViewById(R.id.btnCancel).isEnabled());
	}

	@Test
	public void manageCurrentReservations() throws Exception {
		String phone = "13900001102";
		AppRun.login(phone);
		// Both are for tomorrow at shop 1, at 12:00 and 18:00, and the list shows them as rows 0
		// and 1.
		Store.Order booked = AppRun.reserve("1", TODAY.plusDays(1), 12, 0, "6");
		Store.Order other = AppRun.reserve("1", TODAY.plusDays(1), 18, 0, "6");
		ReservationListActivity a = Robolectric.buildActivity(ReservationListActivity.class).setup().get();
		ListView lv = list(a, 2);
		View r = row(lv, 0);
		assertEquals("泉城鲁菜馆", text(r, R.id.lblName));
		assertEquals("您可以提前预约点菜了。", text(r, R.id.captionText));

		click(r, R.id.lblPhone);
		// Item 0 of the phone dialog dials the shop's number, which appears as the tel: data of
		// the next intent.
		pickItem(0);
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals("tel:0531-86001001", call.getDataString());

		click(r, R.id.btnStartOrder);
		Intent order = started(a, OrderingActivity.class);
		assertEquals(booked.orderid, order.getStringExtra("orderid"));
		// The row passes orderid and from 7 to the ordering screen.
		assertEquals(7, order.getIntExtra("from", 0));

		click(row(lv, 1), R.id.btnCancel);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		// Waits on both the store's status and a freshly built row, because the cancel goes
		// through a confirm dialog and is answered later. The store records a cancel as status 5.
		AppRun.waitFor(() -> other.status.equals("5") && !row(lv, 1).findViewById(R.id.btnCancel).isEnabled());
		assertEquals("预约已被取消。", text(row(lv, 1), R.id.captionText));

		// the visit: 消费完成 shows the booked people; 确定并评价 records it and opens the evaluation
		click(r, R.id.btnComplete);
		Dialog spend = ShadowDialog.getLatestDialog();
		// The dialog is prefilled with the 6 people booked; the test overwrites it with 4.
		assertEquals("6", ((EditText) spend.findViewById(R.id.txtPersonNum)).getText().toString());
		((EditText) spend.findViewById(R.id.txtPersonNum)).setText("4");
		((EditText) spend.findViewById(R.id.txtAmount)).setText("268.5");
		spend.findViewById(R.id.lblButton1).performClick();
		AppRun.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		// 确定并评价 stores status 9 and carte status 13, together with the people and amount typed in.
		assertEquals("9 13 4 268.5", String.join(" ", booked.status, booked.cartestatus, booked.people, booked.spent));
		Intent eval = started(a, BusinessEvalAddActivity.class);
		assertEquals(booked.orderid, eval.getStringExtra("orderid"));
		// Rows in the current list pass target 1 to the evaluation; history rows pass 0.
		assertEquals(1, eval.getIntExtra("target", 0));
		assertFalse(spend.isShowing());
		evaluate(eval);
		assertEquals("1", booked.iscomment);

		// Cancelled and consumed bookings stay in the current list, so after the reload a third
		// booking makes 3 rows.
		AppRun.reserve("1", TODAY.plusDays(2), 18, 0, "6");
		pullDown(a);
		list(a, 3);
	}

	/** Past visits, once the days have passed on the server: 评价 for a consumed one, 已评价 after it, none for one not visited. */
	@Test
	public void browseHistoryAndEvaluate() throws Exception {
		String phone = "13900001103";
		AppRun.login(phone);
		// Three bookings today at 12:00, 18:00 and 19:00 and one tomorrow. In the current list
		// they are rows 0 to 3 in that order.
		Store.Order rated = AppRun.reserve("1", TODAY, 12, 0, "6");
		AppRun.reserve("1", TODAY, 18, 0, "6");
		Store.Order done = AppRun.reserve("1", TODAY, 19, 0, "6");
		AppRun.reserve("1", TODAY.plusDays(1), 18, 0, "6");
		ReservationListActivity current = Robolectric.buildActivity(ReservationListActivity.class).setup().get();
		ListView cl = list(current, 4);
		// Row 2 (19:00) is consumed with 确定 only, so no evaluation is written for it.
		spend(cl, 2, "2", "88", R.id.lblButton2);
		AppRun.waitFor(() -> done.status.equals("9"));
		// Row 0 (12:00) is consumed with 确定并评价 and then evaluated, which sets iscomment.
		spend(cl, 0, "2", "66", R.id.lblButton1);
		AppRun.waitFor(() -> shadowOf(current).peekNextStartedActivity() != null);
		evaluate(started(current, BusinessEvalAddActivity.class));
		assertEquals("1", rated.iscomment);

		// With the store's clock a day ahead, today's three bookings are past and tomorrow's is
		// not, so history lists 3.
		AppRun.server.store.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(1));
		ReservationHistoryActivity a = Robolectric.buildActivity(ReservationHistoryActivity.class).setup().get();
		ListView lv = list(a, 3);
		// History lists the latest first. Row 0 is the consumed 19:00 booking with 评价 enabled, row
		// 1 the unvisited 18:00 one with no buttons, and row 2 the evaluated 12:00 one.
		View r = row(lv, 0);
		assertEquals("消费已完成", text(r, R.id.captionText));
		assertEquals(View.VISIBLE, r.findViewById(R.id.layButton).getVisibility());
		assertTrue(r.findViewById(R.id.btnEvaluation).isEnabled());
		assertEquals(View.GONE, row(lv, 1).findViewById(R.id.layButton).getVisibility());
		assertEquals("已评价", text(row(lv, 2), R.id.btnEvaluation));
		assertFalse(row(lv, 2).findViewById(R.id.btnEvaluation).isEnabled());

		click(r, R.id.btnEvaluation);
		Intent eval = started(a, BusinessEvalAddActivity.class);
		// From history the evaluation gets shopid 1 and target 0.
		assertEquals(done.orderid + " 1 0", eval.getStringExtra("orderid") + " " + eval.getStringExtra("shopid") + " "
				+ eval.getIntExtra("target", -1));
		click(r, R.id.btnOrderDetail);
		assertEquals(done.orderid, started(a, OrderFoodListActivity.class).getStringExtra("orderid"));
		click(r, R.id.lblPhone);
		pickItem(0);
		assertEquals("tel:0531-86001001", shadowOf(a).getNextStartedActivity().getDataString());
		click(r, R.id.lblName);
		// The shop's city is passed on to its detail screen.
		assertEquals("jinan", started(a, BusinessInfoActivity.class).getStringExtra("city"));

		// another day: tomorrow's booking has passed too
		AppRun.server.store.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(2));
		// Two days ahead, tomorrow's booking is past too, and the pull-down reload brings it in as
		// a fourth row.
		pullDown(a);
		list(a, 4);
	}

	/** What each state enables on a current row, and the server refusing a cancel the row no longer allows. */
	@Test
	public void statusRulesEnableTheActions() throws Exception {
		String phone = "13900001104";
		AppRun.login(phone);
		LocalDate day = TODAY.plusDays(1);
		// Today at 00:00 is already behind the clock. The four bookings for tomorrow at 10, 12, 13
		// and 14 become rows 1 to 4.
		AppRun.reserve("1", TODAY, 0, 0, "6");
		Store.Order open = AppRun.reserve("1", day, 10, 0, "6");
		AppRun.reserve("1", day, 12, 0, "6");
		AppRun.reserve("1", day, 13, 0, "6");
		AppRun.reserve("1", day, 14, 0, "6");
		ReservationListActivity first = Robolectric.buildActivity(ReservationListActivity.class).setup().get();
		ListView fl = list(first, 5);
		OrderingTest.ordering(AppRun.orderFor(2)); // a carte opened for 12:00
		// Row 3 (13:00) is cancelled and row 4 (14:00) consumed, so each of the five rows ends in
		// a different state.
		click(row(fl, 3), R.id.btnCancel);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		AppRun.waitFor(() -> "预约已被取消。".equals(text(row(fl, 3), R.id.captionText)));
		spend(fl, 4, "2", "99", R.id.lblButton2);
		AppRun.waitFor(() -> "消费已完成".equals(text(row(fl, 4), R.id.captionText)));

		// A second list screen reads every state afresh from the server rather than relying on the
		// first screen's updated rows.
		ReservationListActivity a = Robolectric.buildActivity(ReservationListActivity.class).setup().get();
		ListView lv = list(a, 5);
		// by row (today's first): cancel, complete, order button text and state, caption
		String[] expect = { "true true 点菜 false 您的预约点菜已过期。", "true true 点菜 true 您可以提前预约点菜了。",
				"false true 点菜 true 您可以继续当前点菜。", "false false 点菜 false 预约已被取消。", "false false 详情 true 消费已完成" };
		// A past booking can still be cancelled and completed but not ordered for. An open carte
		// blocks cancelling. A consumed booking turns the order button into 详情, still enabled.
		for (int i = 0; i < expect.length; i++) {
			View r = row(lv, i);
			assertEquals(expect[i], r.findViewById(R.id.btnCancel).isEnabled() + " " + r.findViewById(R.id.btnComplete).isEnabled()
					+ " " + text(r, R.id.btnStartOrder) + " " + r.findViewById(R.id.btnStartOrder).isEnabled() + " "
					+ text(r, R.id.captionText));
		}

		// a carte was opened on one after the list was read
		View stale = row(lv, 1);
		// The row was built before this carte was opened, so its cancel button is still enabled;
		// the server has to refuse and leave status 1.
		OrderingTest.ordering(AppRun.orderFor(1));
		click(stale, R.id.btnCancel);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		AppRun.waitFor(() -> "该预约已不能取消".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", open.status);
	}

	/** The spend dialog: people stays at 1 or more, the amount keeps one decimal, both are required. */
	@Test
	public void spendDialogChecks() throws Exception {
		String phone = "13900001105";
		AppRun.login(phone);
		Store.Order booked = AppRun.reserve("1", TODAY.plusDays(1), 18, 0, "6");
		ReservationListActivity a = Robolectric.buildActivity(ReservationListActivity.class).setup().get();
		ListView lv = list(a, 1);
		click(row(lv, 0), R.id.btnComplete);
		Dialog d = ShadowDialog.getLatestDialog();
		EditText people = d.findViewById(R.id.txtPersonNum), amount = d.findViewById(R.id.txtAmount);
		// Starting at the minimum of 1, the imageViewPlus tap keeps it at 1 and the imageViewDes
		// tap raises it to 2.
		people.setText("1");
		d.findViewById(R.id.imageViewPlus).performClick();
		assertEquals("1", people.getText().toString());
		d.findViewById(R.id.imageViewDes).performClick();
		assertEquals("2", people.getText().toString());
		// Each pair is the typed text and what the field keeps. A second decimal digit is dropped,
		// a bare point gets a leading 0, a digit after a leading 0 is dropped, and 0.5 stays.
		String[][] typed = { { "12.345", "12.3" }, { ".", "0." }, { "05", "0" }, { "0.5", "0.5" } };
		for (String[] t : typed) {
			amount.setText(t[0]);
			assertEquals(t[1], amount.getText().toString());
		}
		amount.setText("");
		for (int key : new int[] { KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_5 }) // typed: "." becomes "0.", then 5
			amount.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		// The same rules apply to key presses, not only to setText: starting empty, the point
		// becomes "0." and then 5 is appended.
		assertEquals("0.5", amount.getText().toString());
		people.setText("");
		// An empty people field is refused with its message before the amount is checked.
		d.findViewById(R.id.lblButton2).performClick();
		assertEquals(a.getString(R.string.consumption_people_input), ShadowToast.getTextOfLatestToast());
		people.setText("2");
		amount.setText("");
		d.findViewById(R.id.lblButton2).performClick();
		assertEquals(a.getString(R.string.consumption_amount_input), ShadowToast.getTextOfLatestToast());
		// 0 passes the dialog's checks, but the server refuses it with its own message and the
		// booking stays at status 1.
		amount.setText("0");
		d.findViewById(R.id.lblButton2).performClick();
		AppRun.waitFor(() -> "请输入人数和消费金额".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", booked.status);

		// A valid amount with 确定 stores status 9, disables the row's complete button and closes
		// the dialog, and no evaluation screen is started.
		amount.setText("99.5");
		d.findViewById(R.id.lblButton2).performClick();
		AppRun.waitFor(() -> "消费已完成".equals(text(row(lv, 0), R.id.captionText)));
		assertEquals("9 2 99.5", booked.status + " " + booked.people + " " + booked.spent);
		assertFalse(row(lv, 0).findViewById(R.id.btnComplete).isEnabled());
		assertFalse(d.isShowing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
