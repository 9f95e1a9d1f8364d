/*
 * Drives the dine-in ordering screens under Robolectric against a stub server, then checks the
 * cartes the server stores as well as the views. A server is started before each test, and
 * `AppRun.login` picks the acting user. Screens opened after a login act as that user, so
 * switching between `A` and `B` mid-test plays an owner and a companion. The helpers work as a
 * chain. `scanner` opens the scan screen from the home screen. `scan` feeds it one synthetic
 * camera frame drawn from a QR matrix. `ordering` starts `OrderingActivity` and waits for its menu
 * and carte. `carte` finds the server record through the screen's private `carteId`. `page` and
 * `num` read menu rows and a dish's quantity in the current round.
 */
package cn.zaldalio.lhoba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.zaldalio.lhoba.AppRun.text;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.zaldalio.lhoba.activity.MainActivity;
import cn.zaldalio.lhoba.activity.OrderDetailActivity;
import cn.zaldalio.lhoba.activity.OrderFoodListActivity;
import cn.zaldalio.lhoba.activity.OrderingActivity;
import cn.zaldalio.lhoba.activity.QRCodeScanActivity;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.database.DatabaseHelper;
import cn.zaldalio.lhoba.util.Base64Codec;
import cn.zaldalio.lhoba.view.barcode.CameraManager;
import stubserver.LhobaServer;
import stubserver.Store;

/** Dine-in ordering: table QR scan, joining a carte, ordering dishes, reviewing and placing the order. */
@RunWith(RobolectricTestRunner.class)
public class OrderingTest {
	/**
	 * Two user phone numbers: `A` opens and owns cartes, while `B` joins them as a companion in
	 * the multi-user tests.
	 */
	static final String A = "13900001201", B = "13900001202";
	/**
	 * Set before every test from `AppRun.start`; `carte()` reaches the store through
	 * `AppRun.server` instead.
	 */
	LhobaServer server;

	@Before
	public void start() throws Exception {
		// Runs before each test, so every test starts against the server this call returns.
		server = AppRun.start();
		DatabaseHelper.copyDatabaseIfMissing(RuntimeEnvironment.getApplication()); // as the launcher does
		App.session.setCityId("jinan"); // as the start-up location sets it
	}

	/**
	 * Encodes text as a 240 by 240 QR matrix; `scan()` rescales it onto the preview frame, so this
	 * size only sets how finely the code is sampled.
	 */
	static BitMatrix qr(String text) throws Exception {
		return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
	}

	/** The scanner screen as the home screen's button (店内点菜 or 扫一扫) opens it, the ringer as a new phone has it. */
	static QRCodeScanActivity scanner(int button) {
		// `setup()` runs create, start and resume, so the home screen's button listeners exist
		// before the click.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(button).performClick();
		// The click only records a started intent; `AppRun.next` yields the scanner activity it
		// asked for.
		return AppRun.next(main, QRCodeScanActivity.class);
	}

	/** The system makes the preview surface; the camera then sends one frame showing code, which the app decodes. */
	static void scan(QRCodeScanActivity scan, BitMatrix code) throws Exception {
		// Calling `surfaceCreated` on every registered callback stands in for the system; the
		// camera is read only after this step.
		SurfaceView view = scan.findViewById(R.id.preview_view);
		for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(view.getHolder());
		// The camera sits in a private field of `CameraManager`, so reflection is the only way to
		// learn its preview size and to push a frame through its shadow.
		Field f = CameraManager.class.getDeclaredField("camera");
		f.setAccessible(true);
		Camera camera = (Camera) f.get(CameraManager.get());
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A YUV 4:2:0 preview frame holds width×height luma bytes followed by half as many chroma
		// bytes; a 640×480 preview, for example, needs 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// A value of 128 makes the chroma neutral, so the frame has no colour; the loop below
		// overwrites only the luma plane.
		Arrays.fill(frame, (byte) 128);
		// Paints the code into a square of side `size.height` at the frame's left edge, with dark
		// modules as 0 and everything else as 255. With a 480-row preview and the 240-module
		// matrix, pixel (100, 50) samples module (100·240/480, 50·240/480) = (50, 25). The `x <
		// size.height` test keeps `code.get` inside the matrix and leaves the strip to the right
		// white.
		for (int y = 0; y < size.height; y++)
			for (int x = 0; x < size.width; x++)
				frame[y * size.width + x] = (byte) (x < size.height
						&& code.get(x * code.getWidth() / size.height, y * code.getHeight() / size.height) ? 0 : 255);
		// The toast count is taken before the frame, so a toast raised by decoding can be told
		// apart from earlier ones.
		int toasts = ShadowToast.shownToastCount();
		shadowOf(camera).invokePreviewCallback(frame);
		// Waits for whichever outcome the app shows: the scanner finishing, another activity
		// started, or a new toast; `scannedTextRules` reads the last two.
		AppRun.waitFor(() -> scan.isFinishing() || shadowOf(scan).peekNextStartedActivity() != null
				|| ShadowToast.shownToastCount() > toasts);
	}

	/** Starts OrderingActivity with the caller's extras (key, value pairs) and waits until the carte is opened or joined. */
	static OrderingActivity ordering(Object... extras) throws Exception {
		// Extras come as key, value pairs, and the value's type picks the `putExtra` overload, so
		// `("from", 8)` stores an int. Any other value is cast to `String`, and an odd-length
		// array fails at `i + 1`.
		Intent intent = new Intent();
		for (int i = 0; i < extras.length; i += 2)
			if (extras[i + 1] instanceof Integer)
				intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
			else if (extras[i + 1] instanceof Boolean)
				intent.putExtra((String) extras[i], (Boolean) extras[i + 1]);
			else
				intent.putExtra((String) extras[i], (String) extras[i + 1]);
		return ordering(intent);
	}

	/** Starts OrderingActivity as the intent asks and waits until the carte is opened or joined. */
	static OrderingActivity ordering(Intent intent) throws Exception {
		// The menu pages and the carte both arrive from the server after `setup()` returns, hence
		// the wait below.
		OrderingActivity a = Robolectric.buildActivity(OrderingActivity.class, intent).setup().get();
		ViewPager pager = a.findViewById(R.id.activity_main_news_tab_viewpager);
		// Both conditions are needed: the pager can fill before the screen holds a carte id, and
		// `carte()` stays null until the store has a carte with that id.
		AppRun.waitFor(() -> pager.getAdapter().getCount() > 0 && carte(a) != null);
		return a;
	}

	/** The carte the screen works on (the one its QR code names). */
	static Store.Carte carte(OrderingActivity a) throws Exception {
		// `carteId` is private to `OrderingActivity`, so it is read by reflection.
		Field f = OrderingActivity.class.getDeclaredField("carteId");
		f.setAccessible(true);
		// A linear search of the server's cartes by id; while the field is unset nothing equals
		// it, so the result is null.
		for (Store.Carte c : AppRun.server.store.cartes)
			if (c.carteid.equals(f.get(a)))
				return c;
		return null;
	}

	/** The rows of menu page i, laid out. */
	static ListView page(OrderingActivity a, int i) {
		ViewPager pager = a.findViewById(R.id.activity_main_news_tab_viewpager);
		// Runs pending main-thread work first, so the page's list has been built and filled before
		// it is read.
		ShadowLooper.idleMainLooper();
		// Relies on the page's root view being a `ViewGroup` whose first child is the `ListView`;
		// any other layout throws `ClassCastException` here.
		return (ListView) ((ViewGroup) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView()).getChildAt(0);
	}

	/**
	 * Idles the main looper after the click, so dismissals and follow-up dialogs posted by the
	 * listener exist before the test looks for them.
	 */
	static void tap(Dialog d, int id) {
		d.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Sums one dish's quantities over the lines of the carte's current round only, skipping lines
	 * whose `addition` differs. Two users each adding dish 101 once give two lines and a result of
	 * 2. With no matching line the result is 0.
	 */
	static double num(Store.Carte c, String dishid) {
		double n = 0;
		for (Store.Line l : c.lines)
			if (l.addition == c.addition && l.dishid.equals(dishid))
				n += l.num;
		return n;
	}

	/** Job 23: a table's QR code opens a carte at that table; the screen reminds to show the order QR. */
	@Test
	public void scanningATableOpensItsCarte() throws Exception {
		AppRun.login(A);
		QRCodeScanActivity scan = scanner(R.id.quick_btn_dianneidiancai);
		// The table code is `SLHOBADINE:` followed by Base64 of city:shop:seat, here jinan, 1 and
		// A08, which come back as the carte's city, `shopid` and `room`.
		scan(scan, qr("SLHOBADINE:" + Base64Codec.encode("jinan:1:A08".getBytes("utf-8"))));
		OrderingActivity ordering = AppRun.next(scan, OrderingActivity.class);
		AppRun.waitFor(() -> carte(ordering) != null);
		Store.Carte c = carte(ordering);
		// A carte opened from a table scan has `isprecarte` "0", unlike the pre-order carte in
		// `reviewingAndPlacingAPreOrder`, which has "1".
		assertEquals(Arrays.asList(A, "1", "jinan", "A08", "0"), Arrays.asList(c.owner, c.shopid, c.city, c.room, c.isprecarte));
		assertEquals(ordering.getString(R.string.do_not_forgert_tool), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.lblContent));
	}

	/** Job 24: the table's QR code shown by the owner, scanned by a companion, joins the same carte. */
	@Test
	public void scanningTheOrderQrJoinsTheCarte() throws Exception {
		AppRun.login(A);
		// With an empty `carteid` the screen gets a new carte from the server, and `ordering`
		// waits until it is known.
		OrderingActivity own = ordering("city", "jinan", "shopid", "1", "shopname", "泉城鲁菜馆", "carteid", "", "addition", "");
		own.findViewById(R.id.lblOrder).performClick();
		// The order QR is read back from the dialog's bitmap, exactly as shown, rather than being
		// rebuilt from the carte.
		Bitmap bmp = ((BitmapDrawable) ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.imgQrCode)).getDrawable()).getBitmap();
		int w = bmp.getWidth(), h = bmp.getHeight();
		int[] px = new int[w * h];
		bmp.getPixels(px, 0, w, 0, 0, w, h);
		BitMatrix shown = new BitMatrix(w, h);
		// Thresholds the low byte of each ARGB pixel (blue) at 128, so dark pixels become set
		// modules. The matrix keeps the bitmap's pixel size, and `scan()` rescales it onto the
		// preview.
		for (int i = 0; i < px.length; i++)
			if ((px[i] & 0xFF) < 128)
				shown.set(i % w, i / w);

		// After this login the joining screen acts as `B`, while `own` still belongs to `A`'s
		// session on the same carte.
		AppRun.login(B);
		QRCodeScanActivity scan = scanner(R.id.quick_btn_scan);
		scan(scan, shown);
		OrderingActivity joined = AppRun.next(scan, OrderingActivity.class);
		Store.Carte c = carte(own);
		// `B` appears among the members only once the joined screen's request has reached the
		// server, so the test waits instead of asserting at once.
		AppRun.waitFor(() -> c.members.contains(B));
		assertEquals(c, carte(joined));
		// The city reaches the joined screen as an intent extra taken from the scanned code.
		assertEquals("jinan", joined.getIntent().getStringExtra("city"));
	}

	/** Job 25: the menu's tabs, category grid, search and list mode; a dish added raises the counter; back asks first. */
	@Test
	public void orderingDishesFromTheMenu() throws Exception {
		AppRun.login(A);
		OrderingActivity a = ordering("city", "jinan", "shopid", "1", "shopname", "泉城鲁菜馆", "carteid", "", "addition", "");
		ViewPager pager = a.findViewById(R.id.activity_main_news_tab_viewpager);
		// The menu has four category pages, and the first page lists four dishes.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, page(a, 0).getAdapter().getCount());
		View tabs = a.findViewById(R.id.activity_main_lptab);
		// Both events share the timestamp `t`, so the strip sees an instant tap rather than a long
		// press.
		long t = SystemClock.uptimeMillis();
		tabs.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		tabs.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(1, pager.getCurrentItem());
		assertEquals("拌三丝", text(page(a, 1).getChildAt(0), R.id.txtName));

		// `lblCategory` shows the category grid; choosing item 3 moves the pager to page 3 and
		// hides the grid again.
		a.findViewById(R.id.lblCategory).performClick();
		GridView grid = a.findViewById(R.id.gridCategory);
		assertEquals(View.VISIBLE, grid.getVisibility());
		grid.performItemClick(null, 3, 3);
		assertEquals(3, pager.getCurrentItem());
		assertEquals(View.GONE, grid.getVisibility());

		EditText key = a.findViewById(R.id.keyEditor);
		// Enter submits the search; the results replace page 0 and the pager returns there, while
		// `clearText` brings back all four dishes.
		key.setText("米饭");
		key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(0, pager.getCurrentItem());
		assertEquals(1, page(a, 0).getAdapter().getCount());
		a.findViewById(R.id.clearText).performClick();
		assertEquals(4, page(a, 0).getAdapter().getCount());
		a.findViewById(R.id.lblMode).performClick();
		// List mode widens the dish image to 120 dp, converted to pixels with the display density
		// (at density 2.0 that is 240 px).
		assertEquals((int) (120 * a.getResources().getDisplayMetrics().density), page(a, 0).getChildAt(0).findViewById(R.id.imgFood).getLayoutParams().width);

		// The select icon on the first row adds one of dish 101, as the wait below shows.
		page(a, 0).getChildAt(0).findViewById(R.id.imgSelect).performClick();
		Store.Carte c = carte(a);
		AppRun.waitFor(() -> num(c, "101") == 1);
		// Advancing the main clock by a second runs delayed posts, so the counter has updated
		// before it is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("1", text(a.getWindow().getDecorView(), R.id.lblNumber));

		// Back does not close the screen at once: it asks first, and only confirming finishes the
		// activity.
		a.findViewById(R.id.textViewBack).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.order_back_info), text(ask.getWindow().getDecorView(), R.id.lblContent));
		assertFalse(a.isFinishing());
		tap(ask, R.id.confirm_btn);
		assertTrue(a.isFinishing());
	}

	/** Job 26: a pre-order's dishes are reviewed, changed with ± and typed, and ordered with the meal's date and time. */
	@Test
	public void reviewingAndPlacingAPreOrder() throws Exception {
		AppRun.login(A);
		// With no `carteid` but `seat`, `people` and an int `from` of 8, the screen opens a
		// pre-order carte.
		OrderingActivity a = ordering("shopid", "1", "shopname", "泉城鲁菜馆", "city", "jinan", "seat", "", "people", "1", "from", 8);
		Store.Carte c = carte(a);
		assertEquals("1", c.isprecarte);
		page(a, 0).getChildAt(0).findViewById(R.id.imgSelect).performClick();
		page(a, 0).getChildAt(1).findViewById(R.id.imgSelect).performClick();
		// Two lines, one for each of the first two menu rows.
		AppRun.waitFor(() -> c.lines.size() == 2);
		a.findViewById(R.id.lblMenu).performClick();
		OrderDetailActivity d = AppRun.next(a, OrderDetailActivity.class);
		ListView list = d.findViewById(R.id.lstViewFoods);
		AppRun.waitFor(() -> list.getChildCount() == 2);
		assertEquals("2", text(d.getWindow().getDecorView(), R.id.lblNumber));
		assertEquals("100.50", text(d.getWindow().getDecorView(), R.id.lblAmount));

		// The plus button on row 0 raises dish 101 to 2, so the dish count goes from 2 to 3.
		list.getChildAt(0).findViewById(R.id.number_add).performClick();
		AppRun.waitFor(() -> num(c, "101") == 2);
		assertEquals("3", text(d.getWindow().getDecorView(), R.id.lblNumber));
		// Tapping the count opens a quantity dialog; row 1 accepts 1.5, a decimal quantity.
		list.getChildAt(1).findViewById(R.id.txtCount).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.number)).setText("1.5");
		tap(edit, R.id.confirm_btn);
		AppRun.waitFor(() -> num(c, "102") == 1.5);
		assertEquals("1.5", text(list.getChildAt(1), R.id.txtCount));

		d.findViewById(R.id.btnOrder).performClick();
		// The order button shows two dialogs: the order form, and a notice on top of it. The form
		// is therefore the second-latest shown dialog and is kept before the notice is dismissed.
		Dialog order = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals(d.getString(R.string.must_pay_text_before_preorder), text(notice.getWindow().getDecorView(), R.id.lblContent));
		tap(notice, R.id.confirm_btn);
		order.findViewById(R.id.txtDate).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Date picker months count from 0, so 4 is May; the screen prints the date without zero
		// padding, as 2030-5-20.
		date.updateDate(2030, 4, 20);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("2030-5-20", text(order.getWindow().getDecorView(), R.id.txtDate));
		order.findViewById(R.id.imageViewDes).performClick();
		tap(order, R.id.btnConfirm);
		AppRun.waitFor(() -> d.isFinishing());
		// Placing the order finishes the detail screen with result code 2.
		assertEquals(2, shadowOf(d).getResultCode());
		// Once the order is placed, the carte's status is "1", its round is 2, and it carries the
		// chosen meal date and the people count.
		assertEquals(Arrays.asList("1", 2, "2030-5-20", "2"), Arrays.asList(c.status, c.addition, c.predate, c.people));
	}

	/** Scanned text: a table code needs city:shop[:seat], an order code six fields; http links, own-site pages, www pages, anything else. */
	@Test
	public void scannedTextRules() throws Exception {
		AppRun.login(A);
		// Each case pairs scanned text with its outcome: a string resource name when only a toast
		// appears, or the simple class name of the activity started. A dine code with a city only
		// and a join code with five fields both give `qr_scan_error2`.
		String[][] cases = { { "SLHOBADINE:" + Base64Codec.encode("jinan".getBytes("utf-8")), "qr_scan_error2" },
				{ "SLHOBAJOIN:" + Base64Codec.encode("1:jinan:9:1:A08".getBytes("utf-8")), "qr_scan_error2" },
				{ "hello", "bacode_error" }, { "http://127.0.0.1/menu", "DownLoadActivity" }, { "www.example.com", "WebViewActivity" },
				{ "http://lhoba.example/menu?shop=1", "WebViewActivity" } };
		for (String[] k : cases) {
			// A new scanner for every case, since a decoded scan may finish or leave the screen.
			QRCodeScanActivity scan = scanner(R.id.quick_btn_scan);
			scan(scan, qr(k[0]));
			Intent next = shadowOf(scan).getNextStartedActivity();
			if (next == null)
				assertEquals(k[0], scan.getString(scan.getResources().getIdentifier(k[1], "string", scan.getPackageName())), ShadowToast.getTextOfLatestToast());
			else
				assertEquals(k[0], "cn.zaldalio.lhoba.activity." + k[1], next.getComponent().getClassName());
			if (k[0].startsWith("http://lhoba")) // the own site learns who opened it
				assertEquals(k[0] + "&userid=" + A, next.getStringExtra("url"));
		}
	}

	/** A typed quantity: up to 3 digits, one decimal for weighed dishes, empty is 0; taking a dish to 0 asks first. */
	@Test
	public void quantityRules() throws Exception {
		AppRun.login(A);
		OrderingActivity a = ordering("city", "jinan", "shopid", "1", "shopname", "泉城鲁菜馆", "carteid", "", "addition", "");
		Store.Carte c = carte(a);
		page(a, 0).getChildAt(0).findViewById(R.id.imgSelect).performClick();
		page(a, 0).getChildAt(1).findViewById(R.id.imgSelect).performClick();
		AppRun.waitFor(() -> c.lines.size() == 2);
		a.findViewById(R.id.lblMenu).performClick();
		OrderDetailActivity d = AppRun.next(a, OrderDetailActivity.class);
		ListView list = d.findViewById(R.id.lstViewFoods);
		AppRun.waitFor(() -> list.getChildCount() == 2);

		// Each row holds a list row index, then pairs of typed text and the text the field keeps.
		// Each pair starts from the text left by the pair before, so order matters. Row 0 keeps
		// "12" against "1234" and "1.5". Row 1, the weighed dish, keeps "2.5" against "2.55" and
		// then takes "25".
		String[][] typed = { { "0", "12", "12", "1234", "12", "1.5", "12" }, { "1", "2.5", "2.5", "2.55", "2.5", "25", "25" } };
		for (String[] t : typed) {
			list.getChildAt(Integer.parseInt(t[0])).findViewById(R.id.txtCount).performClick();
			EditText number = ShadowDialog.getLatestDialog().findViewById(R.id.number);
			// a number keyboard, decimals for the weighed dish (row 1); the buttons keep their labels
			int decimal = t[0].equals("1") ? InputType.TYPE_NUMBER_FLAG_DECIMAL : 0;
			assertEquals(InputType.TYPE_CLASS_NUMBER | decimal, number.getInputType());
			View w = ShadowDialog.getLatestDialog().getWindow().getDecorView();
			assertEquals("确定 取消", text(w, R.id.confirm_btn) + " " + text(w, R.id.cancel_btn));
			for (int i = 1; i < t.length; i += 2) {
				number.setText(t[i]);
				assertEquals(t[i], t[i + 1], number.getText().toString());
			}
			// Confirming an empty field sets the quantity to 0 and removes the line; after both
			// rows the carte is empty and ordering is disabled.
			number.setText("");
			tap(ShadowDialog.getLatestDialog(), R.id.confirm_btn);
		}
		AppRun.waitFor(() -> c.lines.isEmpty());
		assertFalse(d.findViewById(R.id.btnOrder).isEnabled());

		// The ordering screen is still alive behind the detail screen and adds row 2's dish. The
		// detail list shows it only after `lblRefresh` reloads it.
		page(a, 0).getChildAt(2).findViewById(R.id.imgSelect).performClick();
		AppRun.waitFor(() -> c.lines.size() == 1);
		d.findViewById(R.id.lblRefresh).performClick();
		AppRun.waitFor(() -> list.getChildCount() == 1);
		// Lowering a quantity of 1 asks first. Cancel leaves the line in place; confirm then takes
		// it to 0 and removes it from the carte.
		for (int id : new int[] { R.id.cancel_btn, R.id.confirm_btn }) {
			list.getChildAt(0).findViewById(R.id.number_decrease).performClick();
			Dialog ask = ShadowDialog.getLatestDialog();
			assertEquals(d.getString(R.string.ordernum_changed_info), text(ask.getWindow().getDecorView(), R.id.lblContent));
			tap(ask, id);
		}
		assertEquals("0", text(list.getChildAt(0), R.id.txtCount));
		AppRun.waitFor(() -> c.lines.isEmpty());
	}

	/** Two users on one carte: both add to the same round and see it whole; only the owner may place it. */
	@Test
	public void twoUsersOneCarteOwnerOrders() throws Exception {
		AppRun.login(A);
		OrderingActivity own = ordering("city", "jinan", "shopid", "1", "shopname", "泉城鲁菜馆", "carteid", "", "addition", "");
		Store.Carte c = carte(own);
		page(own, 0).getChildAt(0).findViewById(R.id.imgSelect).performClick();
		AppRun.waitFor(() -> num(c, "101") == 1);
		AppRun.login(B);
		// `B` joins by `carteid` in round "1" with an int `from` of 3, and the wait below shows
		// the server has added `B`.
		OrderingActivity other = ordering("city", "jinan", "shopid", "1", "carteid", c.carteid, "addition", "1", "seat", "", "people", "2", "from", 3);
		AppRun.waitFor(() -> c.members.contains(B));
		page(other, 0).getChildAt(0).findViewById(R.id.imgSelect).performClick();
		page(other, 0).getChildAt(2).findViewById(R.id.imgSelect).performClick();
		// Both users added dish 101, and `num` adds their separate lines together to get 2.
		AppRun.waitFor(() -> num(c, "101") == 2 && num(c, "103") == 1);
		other.findViewById(R.id.lblMenu).performClick();
		OrderDetailActivity theirs = AppRun.next(other, OrderDetailActivity.class);
		AppRun.waitFor(() -> "3".equals(text(theirs.getWindow().getDecorView(), R.id.lblNumber)));
		// On a non-owner's detail screen the order button is hidden.
		assertEquals(View.INVISIBLE, theirs.findViewById(R.id.btnOrder).getVisibility());

		// The login switches back, so `A`'s screens act as the owner again.
		AppRun.login(A);
		own.findViewById(R.id.lblMenu).performClick();
		OrderDetailActivity mine = AppRun.next(own, OrderDetailActivity.class);
		AppRun.waitFor(() -> "3".equals(text(mine.getWindow().getDecorView(), R.id.lblNumber)));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.btnOrder).getVisibility());
		mine.findViewById(R.id.btnOrder).performClick();
		// The notice on top is dismissed first, and then the order form beneath it, the
		// second-latest dialog, is confirmed.
		ShadowDialog.getLatestDialog().dismiss();
		tap(ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2), R.id.btnConfirm);
		AppRun.waitFor(() -> c.status.equals("1"));
		// Placing the order moves the carte to round 2, while the owner and the companion list
		// stay as they were.
		assertEquals(Arrays.asList(2, A, Arrays.asList(B)), Arrays.asList(c.addition, c.owner, c.members));
	}

	/**
	 * A booking's carte, from 当前预约's 点菜 (from 7), is tied to it; its dishes ordered and placed show as the
	 * booking's order. A saved carte is joined again (from 4), unless it is closed.
	 */
	@Test
	public void reservationAndSavedCartes() throws Exception {
		AppRun.login(A);
		// A booking of shop 1 made through `AppRun.reserve`; `orderFor(0)` gives the intent that
		// the current booking's row starts.
		Store.Order o = AppRun.reserve("1", LocalDate.now().plusDays(1), 18, 0, "3");
		OrderingActivity r = ordering(AppRun.orderFor(0));
		Store.Carte c = carte(r);
		// The booking and the carte point at each other; `cartestatus` is "15" before dishes are
		// ordered and "12" after the order is placed.
		assertEquals(Arrays.asList(c.carteid, "15", o.orderid, "3"), Arrays.asList(o.carteid, o.cartestatus, c.orderid, c.people));
		page(r, 0).getChildAt(0).findViewById(R.id.imgSelect).performClick();
		AppRun.waitFor(() -> num(c, "101") == 1);
		r.findViewById(R.id.lblMenu).performClick();
		OrderDetailActivity d = AppRun.next(r, OrderDetailActivity.class);
		AppRun.waitFor(() -> "1".equals(text(d.getWindow().getDecorView(), R.id.lblNumber)));
		d.findViewById(R.id.btnOrder).performClick();
		ShadowDialog.getLatestDialog().dismiss();
		tap(ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2), R.id.btnConfirm);
		AppRun.waitFor(() -> c.status.equals("1"));
		assertEquals("12", o.cartestatus);
		Intent details = AppRun.orderFor(0); // 当前预约 now offers 详情: the booking's order
		assertEquals(OrderFoodListActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(c.carteid, details.getStringExtra("carteid"));

		AppRun.login(B);
		// `from` 4 rejoins a saved carte by its id.
		ordering("shopid", "1", "shopname", "泉城鲁菜馆", "city", "jinan", "carteid", c.carteid, "addition", "1", "seat", "", "people", "3", "from", 4);
		AppRun.waitFor(() -> c.members.contains(B));
		// Marking the carte paid and clearing its members makes the next join fail; the members
		// list stays empty afterwards, so the refused join added no one.
		c.status = "9"; // paid
		c.members.clear();
		ordering("shopid", "1", "shopname", "泉城鲁菜馆", "city", "jinan", "carteid", c.carteid, "addition", "1", "seat", "", "people", "3", "from", 4);
		AppRun.waitFor(() -> "订单不存在或已结束".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(c.members.isEmpty());
	}
}
