/*
 * Robolectric tests for the screens that list a user's cartes and orders: the ordering hub, order
 * history and unpaid bills, current orders and a carte's dish list. The carte and bill helpers
 * write cartes with their status, round and dish lines straight into the stub server's store. Each
 * test then builds or opens an activity, waits for the asynchronous load and checks rows, intents,
 * dialogs and the carte fields the server changed. Tests that need the server handle call
 * AppRun.start() themselves and use the server it returns. They set up their data before they open
 * a screen, because the screen loads the lists when it starts.
 */
package cn.zaldalio.lhoba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.zaldalio.lhoba.AppRun.field;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.zaldalio.lhoba.activity.BusinessEvalAddActivity;
import cn.zaldalio.lhoba.activity.CurrentOrderListActivity;
import cn.zaldalio.lhoba.activity.MainActivity;
import cn.zaldalio.lhoba.activity.OrderFoodListActivity;
import cn.zaldalio.lhoba.activity.OrderHistoryActivity;
import cn.zaldalio.lhoba.activity.OrderingActivity;
import cn.zaldalio.lhoba.activity.PaymentActivity;
import cn.zaldalio.lhoba.activity.QRCodeScanActivity;
import cn.zaldalio.lhoba.activity.StartOrderActivity;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.view.ConfirmDialog;
import cn.zaldalio.lhoba.view.OrderInfoDialog;
import cn.zaldalio.lhoba.view.PayInfoDialog;
import cn.zaldalio.lhoba.view.pulltorefresh.PullToRefreshListView;
import stubserver.LhobaServer;
import stubserver.Store;

/** My cartes and orders: the ordering hub, order history and unpaid bills, current orders, a carte's dishes. */
@RunWith(RobolectricTestRunner.class)
public class MyCarteTest {

	/**
	 * Only the session city is set here; each test gets its own server handle by calling
	 * AppRun.start() again.
	 */
	@Before
	public void setUp() throws Exception {
		AppRun.start();
		App.session.setCityId("jinan"); // the city the launch located
	}

	/** A carte of shop 1 (jinan) owned by owner, in round addition, with lines "dishid:num:round". */
	static Store.Carte carte(LhobaServer s, String owner, String status, int addition, String... lines) {
		// The new carte's id is one more than the largest existing numeric id, so ids already in
		// the store must all parse as integers: with ids 1 and 2 present the new carte gets 3, and
		// an empty store gives 1.
		Store.Carte c = new Store.Carte();
		int max = 0;
		for (Store.Carte x : s.store.cartes)
			max = Math.max(max, Integer.parseInt(x.carteid));
		c.carteid = String.valueOf(max + 1);
		c.shopid = "1";
		c.city = "jinan";
		c.room = "A3";
		c.owner = owner;
		// Today's date, so lists that hold only current cartes include it.
		c.date = LocalDate.now().toString();
		c.time = "12:05";
		// The carte is added before its lines are filled, which works because bill changes the
		// same object.
		s.store.cartes.add(c);
		return bill(c, status, addition, lines);
	}

	/** The carte's status, open round and lines "dishid:num:round", as the server has them once it is placed or paid. */
	static Store.Carte bill(Store.Carte c, String status, int addition, String... lines) {
		// Status and round are overwritten; lines are appended to any the carte already has.
		c.status = status;
		c.addition = addition;
		for (String l : lines) {
			// A line such as "102:1.5:1" gives dish 102, quantity 1.5 and round 1; a line with
			// fewer than three fields throws.
			String[] f = l.split(":");
			Store.Line line = new Store.Line();
			line.dishid = f[0];
			// Every seeded line belongs to the carte's owner.
			line.userid = c.owner;
			line.num = Double.parseDouble(f[1]);
			line.addition = Integer.parseInt(f[2]);
			c.lines.add(line);
		}
		return c;
	}

	static Intent started(Activity a) throws Exception {
		// A one-element array lets the lambda store the intent it pulls, because a lambda cannot
		// assign a local variable.
		Intent[] i = new Intent[1];
		// Each poll takes the next intent off the queue, so the intent returned is consumed and
		// the next call sees the one after it.
		AppRun.waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
		return i[0];
	}

	static ListAdapter rows(PullToRefreshListView list) {
		return list.getRefreshableView().getAdapter();
	}

	static View row(ListAdapter a, int i) {
		// Passing no convertView and no parent builds a new row each time, with its click
		// listeners bound to the current adapter data.
		return a.getView(i, null, null);
	}

	/** Waits for the latest dialog to be of the type (a request's progress dialog may show first). */
	static <T extends Dialog> T dialog(Class<T> type) throws Exception {
		// Any ordinary dialog shown last, such as a progress dialog, keeps the wait going until a
		// dialog of the given class appears.
		AppRun.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()));
		return type.cast(ShadowDialog.getLatestDialog());
	}

	static void confirm() throws Exception {
		// Confirms the latest confirmation dialog; it fails if a dialog of another type stays on
		// top.
		dialog(ConfirmDialog.class).findViewById(R.id.confirm_btn).performClick();
	}

	static OrderHistoryActivity history(String hiskbn) {
		Intent i = new Intent();
		// A null kind leaves the extra unset, which opens the full history.
		if (hiskbn != null)
			i.putExtra("hiskbn", hiskbn);
		return Robolectric.buildActivity(OrderHistoryActivity.class, i).setup().get();
	}

	/** Job 27: the hub lists my open cartes and my booked reservations; continue, delete, order for a reservation, scan. */
	@Test
	public void hubContinuesDeletesAndOrdersForAReservation() throws Exception {
		LhobaServer s = AppRun.start();
		String me = "13913000001";
		AppRun.login(me);
		// Two open cartes, one a pre-order carte without lines, are listed; the third has status 9
		// and must not appear, which gives the 2 rows waited for below.
		Store.Carte open = carte(s, me, "0", 1, "101:2:1");
		open.people = "4";
		Store.Carte pre = carte(s, me, "0", 1);
		pre.isprecarte = "1";
		carte(s, me, "9", 2, "101:1:1");
		Store.Order r = AppRun.reserve("2", LocalDate.now(), 18, 30, "3");
		StartOrderActivity hub = Robolectric.buildActivity(StartOrderActivity.class).setup().get();
		ListView cartes = hub.findViewById(R.id.listView1), orders = hub.findViewById(R.id.listView2);
		AppRun.waitFor(() -> cartes.getAdapter().getCount() == 2 && orders.getAdapter().getCount() == 1);
		assertEquals(View.VISIBLE, hub.findViewById(R.id.layCarte).getVisibility());
		assertEquals(View.VISIBLE, hub.findViewById(R.id.layOrder).getVisibility());

		// Row 0 is the pre-order carte, created after the other open carte; continuing it opens
		// ordering with openType 9.
		row(cartes.getAdapter(), 0).findViewById(R.id.btnOrder).performClick();
		Intent i = started(hub);
		assertEquals(OrderingActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(pre.carteid, i.getStringExtra("carteid"));
		assertEquals(9, i.getIntExtra("openType", 0));

		// The ordinary open carte is continued with from 4 and its seat and party size.
		row(cartes.getAdapter(), 1).findViewById(R.id.btnOrder).performClick();
		i = started(hub);
		assertEquals(open.carteid, i.getStringExtra("carteid"));
		assertEquals(4, i.getIntExtra("from", 0));
		assertEquals("A3", i.getStringExtra("seat"));
		assertEquals("4", i.getStringExtra("people"));

		// Ordering for a reservation passes from 5 with the booking's id and party size.
		row(orders.getAdapter(), 0).findViewById(R.id.btnOrder).performClick();
		Intent forBooking = started(hub);
		assertEquals(5, forBooking.getIntExtra("from", 0));
		assertEquals(r.orderid, forBooking.getStringExtra("orderid"));
		assertEquals("3", forBooking.getStringExtra("people"));

		// Deleting the ordinary carte asks for confirmation, then the server sets its status to 2
		// and the row leaves the list.
		row(cartes.getAdapter(), 1).findViewById(R.id.btnDel).performClick();
		assertEquals(hub.getString(R.string.order_delete_info),
				((TextView) dialog(ConfirmDialog.class).findViewById(R.id.lblContent)).getText().toString());
		confirm();
		AppRun.waitFor(() -> cartes.getAdapter().getCount() == 1);
		assertEquals("2", open.status);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

		hub.findViewById(R.id.lblScan).performClick();
		assertEquals(QRCodeScanActivity.class.getName(), started(hub).getComponent().getClassName());

		// ordering for the booking opens a carte tied to it
		Store.Carte mine = OrderingTest.carte(OrderingTest.ordering(forBooking));
		// Placing the order for the booking links both ways: the new carte holds the order id and
		// the order holds the carte id.
		assertEquals(Arrays.asList(r.orderid, mine.carteid), Arrays.asList(mine.orderid, r.carteid));
	}

	/** Job 28: the guide on the first visit; pay an unpaid bill, evaluate a paid one, its payment and reservation info, details. */
	@Test
	public void historyPaysEvaluatesAndShowsInfo() throws Exception {
		LhobaServer s = AppRun.start();
		String me = "13913000002";
		AppRun.login(me);
		Store.Order r = AppRun.reserve("1", LocalDate.now(), 18, 30, "3");
		// 当前预约's 点菜 opens the booking's carte; the wallets answer unpaid, so the server holds it as paid
		Store.Carte paid = bill(OrderingTest.carte(OrderingTest.ordering(AppRun.orderFor(0))), "9", 2, "103:1:1");
		paid.paymode = "1";
		paid.room = "A3";
		// The unpaid carte has status 1 and three lines over two rounds; the paid carte was made
		// earlier, so the unpaid one is row 0 in the list.
		Store.Carte unpaid = carte(s, me, "1", 2, "101:2:1", "103:1:1", "104:1:2");

		OrderHistoryActivity h = history(null);
		assertEquals("历史点菜", ((TextView) h.findViewById(R.id.textViewTitle)).getText().toString());
		// On the first visit the history opens a two-step guide; hiding step 1 shows step 2.
		Activity guide = AppRun.next(h, GuideListActivity.class);
		assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_1_area).getVisibility());
		guide.findViewById(R.id.hide_guide_1).performClick();
		assertEquals(View.GONE, guide.findViewById(R.id.guide_1_area).getVisibility());
		assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_2_area).getVisibility());
		guide.findViewById(R.id.hide_guide_2).performClick();
		assertEquals(View.GONE, guide.findViewById(R.id.guide_2_area).getVisibility());

		ListAdapter list = rows(h.findViewById(R.id.lstOrder));
		AppRun.waitFor(() -> list.getCount() == 2);
		View bill = row(list, 0), done = row(list, 1);
		// The order number joins the shop id, the carte id and a 0 with dashes, for example 1-5-0
		// for carte 5.
		assertEquals("单号：1-" + unpaid.carteid + "-0", ((TextView) bill.findViewById(R.id.lblOrderNo)).getText().toString());
		bill.findViewById(R.id.btnPay).performClick();
		Intent pay = started(h);
		assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
		// The pay button passes the amount split into the part coupons can reduce and the part
		// they cannot, plus the dish names.
		assertEquals("92.80", pay.getStringExtra("amountCanCoupon"));
		assertEquals("18.00", pay.getStringExtra("amountNoCanCoupon"));
		assertTrue(pay.getStringExtra("dishNames").startsWith("九转大肠,拌三丝"));

		Button eval = done.findViewById(R.id.btnEvaluation);
		assertEquals("评价", eval.getText().toString());
		eval.performClick();
		Intent ev = started(h);
		assertEquals(BusinessEvalAddActivity.class.getName(), ev.getComponent().getClassName());
		// The evaluation screen gets the carte id as orderid and type 1.
		assertEquals(paid.carteid, ev.getStringExtra("orderid"));
		assertEquals("1", ev.getStringExtra("type"));

		done.findViewById(R.id.imgStatus).performClick();
		// The status icon of a paid carte shows the pay mode and the amount; the reservation icon
		// shows the booking's room, date and time.
		assertEquals("支付方式：微信支付\n消费金额：18.00元",
				((TextView) dialog(PayInfoDialog.class).findViewById(R.id.lblContent)).getText().toString());
		done.findViewById(R.id.reservationIcon).performClick();
		Dialog info = dialog(OrderInfoDialog.class);
		assertEquals("A3", ((TextView) info.findViewById(R.id.room)).getText().toString());
		assertEquals(r.date, ((TextView) info.findViewById(R.id.date)).getText().toString());
		assertEquals("18:30", ((TextView) info.findViewById(R.id.time)).getText().toString());

		// The unpaid bill's details list its dishes and offer payment.
		bill.findViewById(R.id.btnDetail).performClick();
		OrderFoodListActivity dishes = AppRun.next(h, OrderFoodListActivity.class);
		ListView lst = dishes.findViewById(R.id.lstViewFoods);
		AppRun.waitFor(() -> lst.getAdapter().getCount() == 4);
		assertEquals("4", ((TextView) dishes.findViewById(R.id.lblNumber)).getText().toString());
		assertEquals(View.VISIBLE, dishes.findViewById(R.id.btnPay).getVisibility());

		// unpaid bills from the home screen's pay button: only the payable carte, and the guide is not shown again
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.quick_btn_jiezhang).performClick();
		OrderHistoryActivity bills = AppRun.next(main, OrderHistoryActivity.class);
		assertEquals("未支付账单", ((TextView) bills.findViewById(R.id.textViewTitle)).getText().toString());
		// The guide was already seen, so opening the history again starts no activity.
		assertNull(shadowOf(bills).getNextStartedActivity());
		ListAdapter billList = rows(bills.findViewById(R.id.lstOrder));
		// Opened from the pay button, the history lists only the carte with status 1; the paid
		// carte is left out.
		AppRun.waitFor(() -> billList.getCount() == 1);
	}

	/** Job 29: the orders tab and the reservations tab with a row's cancel, and the empty states. */
	@Test
	public void currentOrdersShowsBothTabs() throws Exception {
		LhobaServer s = AppRun.start();
		String me = "13913000003";
		AppRun.login(me);
		CurrentOrderListActivity none = Robolectric.buildActivity(CurrentOrderListActivity.class).setup().get();
		// The empty layouts are private fields read by reflection; with no orders and no
		// reservations both must become visible.
		View emptyOrders = (View) field(none, "orderEmptyLayout"), emptyRes = (View) field(none, "reservationEmptyLayout");
		AppRun.waitFor(() -> emptyOrders.getVisibility() == View.VISIBLE && emptyRes.getVisibility() == View.VISIBLE);

		// One payable carte and one booking for tomorrow fill both tabs.
		carte(s, me, "1", 2, "101:1:1");
		Store.Order r = AppRun.reserve("2", LocalDate.now().plusDays(1), 18, 30, "3");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.quick_btn_dangqiandingdan).performClick();
		CurrentOrderListActivity cur = AppRun.next(main, CurrentOrderListActivity.class);
		ListAdapter orders = rows((PullToRefreshListView) field(cur, "orderListView"));
		ListAdapter reservations = rows((PullToRefreshListView) field(cur, "reservationListView"));
		AppRun.waitFor(() -> orders.getCount() == 1 && reservations.getCount() == 1);
		assertEquals(View.VISIBLE, row(orders, 0).findViewById(R.id.btnPay).getVisibility());
		// The first visit to this screen starts the guide.
		assertEquals(GuideListActivity.class.getName(), started(cur).getComponent().getClassName());

		cur.findViewById(R.id.radioReservation).performClick();
		// The radio button moves the pager to the reservations tab.
		assertEquals(1, ((android.support.v4.view.ViewPager) cur.findViewById(R.id.viewpager)).getCurrentItem());
		View res = row(reservations, 0);
		assertEquals("您可以提前预约点菜了。", ((TextView) res.findViewById(R.id.captionText)).getText().toString());
		res.findViewById(R.id.btnCancel).performClick();
		confirm();
		// Cancelling after confirmation sets the order's status to 5 on the server; the row stays
		// in the list and its caption changes.
		AppRun.waitFor(() -> "5".equals(r.status) && reservations.getCount() == 1
				&& "预约已被取消。".equals(((TextView) row(reservations, 0).findViewById(R.id.captionText)).getText().toString()));
	}

	/** Job 31: a carte's dishes by round; place the round, then pay; cancel the whole carte after the confirmation. */
	@Test
	public void carteDishesPlaceCancelAndPay() throws Exception {
		LhobaServer s = AppRun.start();
		String me = "13913000004";
		AppRun.login(me);
		// An open carte in round 1 with a quantity of 1.5 on its second line.
		Store.Carte c = carte(s, me, "0", 1, "101:1:1", "102:1.5:1");
		OrderHistoryActivity h = history(null);
		// Discards the guide intent so that later intent checks see only what the test triggers.
		shadowOf(h).getNextStartedActivity();
		ListAdapter list = rows(h.findViewById(R.id.lstOrder));
		AppRun.waitFor(() -> list.getCount() == 1);
		row(list, 0).findViewById(R.id.btnDetail).performClick();
		OrderFoodListActivity dishes = AppRun.next(h, OrderFoodListActivity.class);
		TextView amount = dishes.findViewById(R.id.lblAmount);
		// The total is computed from the lines and filled in after the load, so the test waits for
		// it.
		AppRun.waitFor(() -> "121.75".equals(amount.getText().toString()));
		assertEquals("2", ((TextView) dishes.findViewById(R.id.lblNumber)).getText().toString());
		assertEquals(View.VISIBLE, dishes.findViewById(R.id.btnOrder).getVisibility());
		assertEquals(View.GONE, dishes.findViewById(R.id.btnPay).getVisibility());
		// Placing the round closes the screen with result code 1; the server moves the carte to
		// status 1 and opens round 2.
		dishes.findViewById(R.id.btnOrder).performClick();
		AppRun.waitFor(dishes::isFinishing);
		assertEquals(1, shadowOf(dishes).getResultCode());
		assertEquals("1", c.status);
		assertEquals(2, c.addition);

		// The history only reloads when it gets the dish screen's result, which is delivered here.
		shadowOf(h).receiveResult(dishes.getIntent(), 1, null);
		AppRun.waitFor(() -> list.getCount() == 1 && row(list, 0).findViewById(R.id.btnPay).getVisibility() == View.VISIBLE);
		row(list, 0).findViewById(R.id.btnDetail).performClick();
		OrderFoodListActivity bill = AppRun.next(h, OrderFoodListActivity.class);
		AppRun.waitFor(() -> bill.findViewById(R.id.btnPay).getVisibility() == View.VISIBLE);
		// The coupon-eligible amount is a private field read by reflection and set after the load.
		AppRun.waitFor(() -> "46.40".equals(field(bill, "amountCanCoupon")));
		bill.findViewById(R.id.btnPay).performClick();
		Intent pay = shadowOf(bill).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("63.75", pay.getStringExtra("amountNoCanCoupon"));

		// Cancelling the carte after confirmation closes the screen with result code 11 and sets
		// the carte's status to 2.
		bill.findViewById(R.id.btnCancel).performClick();
		assertEquals("确认要删除该订单吗？",
				((TextView) dialog(ConfirmDialog.class).findViewById(R.id.lblContent)).getText().toString());
		confirm();
		AppRun.waitFor(bill::isFinishing);
		assertEquals(11, shadowOf(bill).getResultCode());
		assertEquals("2", c.status);
		shadowOf(h).receiveResult(bill.getIntent(), 11, shadowOf(bill).getResultIntent());
		// Once it gets result 11 the history no longer offers payment on the row.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.btnPay).getVisibility());
	}

	/** Issue 20: a dish added to a payable carte, continued from the hub, is placed from its 下单; the next round opens. */
	@Test
	public void additionToAPayableCarteIsPlaced() throws Exception {
		LhobaServer s = AppRun.start();
		String me = "13913000007";
		AppRun.login(me);
		// The carte is already payable, in round 2 with one dish.
		Store.Carte c = carte(s, me, "1", 2, "101:1:1");
		StartOrderActivity hub = Robolectric.buildActivity(StartOrderActivity.class).setup().get();
		ListView cartes = hub.findViewById(R.id.listView1);
		AppRun.waitFor(() -> cartes.getAdapter().getCount() == 1);
		row(cartes.getAdapter(), 0).findViewById(R.id.btnOrder).performClick();
		OrderingActivity ordering = OrderingTest.ordering(started(hub));
		// Tapping the select icon of the third item on the first menu page adds dish 103, which
		// the server records once.
		OrderingTest.page(ordering, 0).getChildAt(2).findViewById(R.id.imgSelect).performClick();
		AppRun.waitFor(() -> OrderingTest.num(c, "103") == 1);

		OrderHistoryActivity h = history(null);
		shadowOf(h).getNextStartedActivity();
		ListAdapter list = rows(h.findViewById(R.id.lstOrder));
		AppRun.waitFor(() -> list.getCount() == 1);
		row(list, 0).findViewById(R.id.btnDetail).performClick();
		OrderFoodListActivity dishes = AppRun.next(h, OrderFoodListActivity.class);
		AppRun.waitFor(() -> "2".equals(((TextView) dishes.findViewById(R.id.lblNumber)).getText().toString()));
		// A payable carte with an unplaced addition offers both placing and paying.
		assertEquals(View.VISIBLE, dishes.findViewById(R.id.btnOrder).getVisibility());
		assertEquals(View.VISIBLE, dishes.findViewById(R.id.btnPay).getVisibility());
		dishes.findViewById(R.id.btnOrder).performClick();
		AppRun.waitFor(dishes::isFinishing);
		// Placing the addition keeps status 1 and opens round 3.
		assertEquals(Arrays.asList("1", 3), Arrays.asList(c.status, c.addition));
	}

	/** Which actions each status offers, and what the server refuses: an empty round, a guest cancelling or deleting. */
	@Test
	public void statusRulesAndRefusals() throws Exception {
		LhobaServer s = AppRun.start();
		String owner = "13913000005", me = "13913000006";
		AppRun.login(me);
		Store.Carte empty = carte(s, me, "0", 1);
		Store.Carte joined = carte(s, owner, "1", 2, "101:1:1");
		joined.members.add(me);
		Store.Carte commented = carte(s, me, "9", 2, "103:1:1");
		// A stored comment by this user on the paid carte makes its evaluation button read as done
		// and disabled.
		Store.Comment m = new Store.Comment();
		m.orderid = commented.carteid;
		m.userid = me;
		s.store.comments.add(m);
		carte(s, me, "2", 1, "103:1:1");

		OrderHistoryActivity h = history(null);
		// Discards the guide intent started on the first visit.
		shadowOf(h).getNextStartedActivity();
		ListAdapter list = rows(h.findViewById(R.id.lstOrder));
		AppRun.waitFor(() -> list.getCount() == 4);
		String[] pay = new String[4], eval = new String[4];
		for (int i = 0; i < 4; i++) {
			View v = row(list, i);
			pay[i] = v.findViewById(R.id.btnPay).getVisibility() == View.VISIBLE ? "pay" : "";
			Button e = v.findViewById(R.id.btnEvaluation);
			// An evaluation button is recorded as its text, with -off added when it is disabled,
			// or as empty when hidden.
			eval[i] = e.getVisibility() != View.VISIBLE ? "" : e.getText() + (e.isEnabled() ? "" : "-off");
		}
		// newest first: cancelled, paid and evaluated, payable (joined), ordering
		assertEquals("[, , pay, ]", java.util.Arrays.toString(pay));
		assertEquals("[, 已评价-off, , ]", java.util.Arrays.toString(eval));
		// The dialog list is cleared so that the next check sees only what the status icon shows.
		ShadowDialog.reset();
		row(list, 3).findViewById(R.id.imgStatus).performClick();
		// The status icon of a carte still being ordered opens no dialog.
		assertNull(ShadowDialog.getLatestDialog());

		// an empty round cannot be placed: the screen stays
		row(list, 3).findViewById(R.id.btnDetail).performClick();
		OrderFoodListActivity none = AppRun.next(h, OrderFoodListActivity.class);
		none.findViewById(R.id.btnOrder).performClick();
		// Placing a round with no dishes shows a toast and keeps the screen open with the carte
		// still at status 0.
		AppRun.waitFor(() -> "还没有点菜".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(none.isFinishing());
		assertEquals("0", empty.status);

		// a guest may not cancel the owner's carte
		row(list, 2).findViewById(R.id.btnDetail).performClick();
		OrderFoodListActivity guest = AppRun.next(h, OrderFoodListActivity.class);
		guest.findViewById(R.id.btnCancel).performClick();
		confirm();
		// The server refuses a cancel from a member who does not own the carte, so the screen
		// stays and the status stays 1.
		AppRun.waitFor(() -> "只有点菜人可以取消订单".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(guest.isFinishing());
		assertEquals("1", joined.status);

		// the paid carte only shows the paid marker
		row(list, 1).findViewById(R.id.btnDetail).performClick();
		OrderFoodListActivity done = AppRun.next(h, OrderFoodListActivity.class);
		// A paid carte hides placing, paying and cancelling and shows only the paid marker.
		AppRun.waitFor(() -> done.findViewById(R.id.btnPaySuccessed).getVisibility() == View.VISIBLE);
		for (int id : new int[] { R.id.btnOrder, R.id.btnPay, R.id.btnCancel })
			assertEquals(View.GONE, done.findViewById(id).getVisibility());

		// a guest deleting the carte from the hub leaves it; the owner's carte stays open
		StartOrderActivity hub = Robolectric.buildActivity(StartOrderActivity.class).setup().get();
		ListView cartes = hub.findViewById(R.id.listView1);
		// The hub lists the two open cartes, the joined one and the empty one; row 0 is the joined
		// carte, which was created later.
		AppRun.waitFor(() -> cartes.getAdapter().getCount() == 2);
		row(cartes.getAdapter(), 0).findViewById(R.id.btnDel).performClick();
		confirm();
		AppRun.waitFor(() -> cartes.getAdapter().getCount() == 1);
		// A guest's delete removes only their membership; the owner's carte keeps status 1 and the
		// other carte is untouched.
		assertFalse(joined.members.contains(me));
		assertEquals("1", joined.status);
		assertTrue(empty.status.equals("0"));
	}
}
