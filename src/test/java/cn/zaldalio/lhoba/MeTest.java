/*
 * Robolectric tests that drive the app's personal screens against a stub server: the coupon list
 * with its two tabs, the points page, the in-app web view's menu, the invitation QR code and
 * referral scanning. Each test puts data into the server's store, logs a user in through AppRun,
 * opens a screen by clicking, polls with AppRun.waitFor until the asynchronous load finishes, and
 * then checks views, started intents and the store. setUp must run before each test, because it
 * sets the city that the coupon QR payload and the shop intent carry. The helpers qr, scan and
 * pull read a QR image, feed a decoded code to the scanner and simulate a pull-to-refresh gesture.
 */
package cn.zaldalio.lhoba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.zaldalio.lhoba.AppRun.text;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.zaldalio.lhoba.activity.BusinessInfoActivity;
import cn.zaldalio.lhoba.activity.LoginActivity;
import cn.zaldalio.lhoba.activity.MainActivity;
import cn.zaldalio.lhoba.activity.MyVoucherActivity;
import cn.zaldalio.lhoba.activity.QRCodeScanActivity;
import cn.zaldalio.lhoba.activity.WebViewActivity;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.database.DatabaseHelper;
import cn.zaldalio.lhoba.util.Base64Codec;
import cn.zaldalio.lhoba.view.pulltorefresh.PullToRefreshListView;
import stubserver.LhobaServer;

/** Issue 15: my coupons, my points, web pages, the invitation QR and referrals. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
	/**
	 * Handle to the stub server returned by AppRun.start(); tests change its store directly to
	 * seed data or to check what a request changed.
	 */
	LhobaServer server;
	Application app;

	@Before
	public void setUp() throws Exception {
		server = AppRun.start();
		app = RuntimeEnvironment.getApplication();
		// The app reads local data from this database, so it must exist before any activity is
		// built.
		DatabaseHelper.copyDatabaseIfMissing(app);
		App.session.setCityId("jinan"); // the city the launch located
	}

	/**
	 * Reads the pixels of the bitmap shown in the view and decodes them as a QR code; the view
	 * must hold a BitmapDrawable or the cast fails, and ZXing's decode throws if it finds no code.
	 */
	static String qr(ImageView view) throws Exception {
		Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// One int per pixel, row-major with a stride of the bitmap width, which is the layout
		// RGBLuminanceSource expects; a 200x200 bitmap gives 40000 entries.
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))))
				.getText();
	}

	/** The tab's coupon list on the pager's page. */
	static PullToRefreshListView tab(MyVoucherActivity v, int page) {
		// Each pager child holds one tab, so page 0 is the unused tab and page 1 is the used tab
		// in the tests below; the list must already be attached as a child.
		return (PullToRefreshListView) ((ViewPager) v.findViewById(R.id.viewpager)).getChildAt(page).findViewById(R.id.lstVoucher);
	}

	/** Coupons claimed by a user, some of them spent. */
	void seedCoupons(String user, String[] claimed, String... spent) {
		// Both lists are copied into fresh ArrayLists so a test can later remove an entry, as
		// emptyTabsRefreshAndReferralRules does with a spent coupon.
		server.store.userCoupons.put(user, new ArrayList<String>(Arrays.asList(claimed)));
		server.store.usedCoupons.put(user, new ArrayList<String>(Arrays.asList(spent)));
	}

	MyVoucherActivity openCoupons() throws Exception {
		// The fourth menu item of the home screen opens the coupon screen.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AccountTest.menu(main, R.id.itemButtonLayout4).performClick();
		MyVoucherActivity v = AppRun.next(main, MyVoucherActivity.class);
		// Returns only when no shown dialog is still open, so the request's progress dialog has
		// closed and the lists can be read.
		AppRun.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		return v;
	}

	@Test
	public void myCouponsTabsQrAndShop() throws Exception {
		AppRun.login("13900000001");
		// Claimed coupons 1, 2 and 4 with coupon 2 spent leave 1 and 4 unused, which gives the
		// counts of 2 and 1 waited for below.
		seedCoupons("13900000001", new String[] { "1", "2", "4" }, "2");
		MyVoucherActivity v = openCoupons();
		// The inner ListViews are taken once; later calls to getAdapter on them see the adapters
		// that the load fills in.
		ListView unused = tab(v, 0).getRefreshableView(), used = tab(v, 1).getRefreshableView();
		AppRun.waitFor(() -> unused.getAdapter().getCount() == 2 && used.getAdapter().getCount() == 1);
		// The count label shows the size of the current tab, which is the unused tab on open.
		assertEquals("2", text(v.getWindow().getDecorView(), R.id.lblCount));
		View row = unused.getAdapter().getView(0, null, unused);
		assertEquals("泉城鲁菜馆", text(row, R.id.lblName));
		assertEquals("满100减20，全场通用", text(row, R.id.lblContent));
		assertEquals("有效期至：2099-12-31", text(row, R.id.lblValid));
		assertEquals("券号：10001", text(row, R.id.lblVoucherNum));
		row.findViewById(R.id.imgIco).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The coupon's QR payload is a fixed prefix plus the Base64 of colon-joined fields: shop
		// id, the city set in setUp, the user id, an empty field and the coupon number shown in
		// the row.
		assertEquals("SLHOBACOUPON:" + Base64Codec.encode("1:jinan:13900000001::10001".getBytes(StandardCharsets.UTF_8)),
				qr((ImageView) dialog.getWindow().findViewById(R.id.imgQrCode)));
		// Tapping the name opens the coupon's shop with its id and the session city.
		row.findViewById(R.id.lblName).performClick();
		Intent shop = shadowOf(v).getNextStartedActivity();
		assertEquals(BusinessInfoActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("1", shop.getStringExtra("shopid"));
		assertEquals("jinan", shop.getStringExtra("city"));
		// The radio button switches the pager, and the count label follows the tab: 1 spent
		// coupon.
		v.findViewById(R.id.radio1).performClick();
		assertEquals(1, ((ViewPager) v.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals("1", text(v.getWindow().getDecorView(), R.id.lblCount));
		assertEquals("八五折券，酒水除外", text(used.getAdapter().getView(0, null, used), R.id.lblContent));
	}

	@Test
	public void pointsPageFromTheMenu() throws Exception {
		AppRun.login("13900000002");
		// The score is set on the stored user, so the page served below has to reflect it.
		server.store.users.get("13900000002").score = 120;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AccountTest.menu(main, R.id.itemButtonLayout5).performClick();
		WebViewActivity web = AppRun.next(main, WebViewActivity.class);
		AppRun.waitFor(() -> AccountTest.loaded(web) != null);
		// The page URL is built from the user id and the session's registration city; the web view
		// must load exactly this address.
		String url = server.url("page/score.html?userid=13900000002&regcity=" + App.session.getRegCity());
		assertEquals(url, AccountTest.loaded(web));
		try (InputStream in = new URL(url).openStream()) {
			// The served page is fetched directly to prove that it reports the seeded score of 120
			// for this user.
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("13900000002): 120"));
		}
	}

	/**
	 * Opens the web view's overflow menu and returns the popup it shows, so each action below
	 * reopens the menu first.
	 */
	PopupWindow menu(WebViewActivity web) {
		web.findViewById(R.id.imgBtnMenu).performClick();
		return shadowOf(app).getLatestPopupWindow();
	}

	@Test
	public void webPageSharesCopiesAndOpensInBrowser() throws Exception {
		String url = server.url("page/about.html");
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class).putExtra("url", url))
				.setup().get();
		assertEquals(url, AccountTest.loaded(web));
		WebView view = web.findViewById(R.id.webview);
		// Returning true means the activity's client takes over the link and loads it itself,
		// which the next assertion checks.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, server.url("page/manual.html")));
		assertEquals(server.url("page/manual.html"), AccountTest.loaded(web));

		PopupWindow popup = menu(web);
		// While the popup is open the window is dimmed to an alpha of 0.4; dismissing it must
		// restore 1.
		assertEquals(0.4f, web.getWindow().getAttributes().alpha, 0.01);
		popup.getContentView().findViewById(R.id.btnShare).performClick();
		assertFalse(popup.isShowing());
		assertEquals(1f, web.getWindow().getAttributes().alpha, 0.01);
		Intent chooser = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Share, copy and browser all use the URL the activity was opened with, not the link
		// followed above.
		assertEquals(url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		menu(web).getContentView().findViewById(R.id.btnCopyUrl).performClick();
		assertEquals(url, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		menu(web).getContentView().findViewById(R.id.btnWebrowser).performClick();
		Intent browser = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(url, browser.getDataString());
	}

	/** Scans a code from the home screen's 扫一扫 as the scanner hands it over; returns the one-button dialog's text. */
	static String scan(String text) throws Exception {
		QRCodeScanActivity scanner = OrderingTest.scanner(R.id.quick_btn_scan);
		// Dialogs shown before this scan are counted, so a dialog left from an earlier scan cannot
		// satisfy the wait.
		int shown = ShadowDialog.getShownDialogs().size();
		scanner.handleDecodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
		// Waits for a new dialog that has a content label, which skips a progress dialog shown
		// while the request runs.
		AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lblContent) != null
				&& ShadowDialog.getShownDialogs().size() > shown);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String message = text(dialog.getWindow().getDecorView(), R.id.lblContent);
		// Confirming the one-button dialog must close the scanner, whatever the server answered.
		dialog.findViewById(R.id.confirm_btn).performClick();
		assertTrue(scanner.isFinishing());
		return message;
	}

	@Test
	public void invitationQrAndReferral() throws Exception {
		AppRun.login("13900000003");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.quick_btn_qcode).performClick();
		// The home screen's QR button shows the invitation code of the logged-in user.
		String code = qr((ImageView) ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.imgQrCode));
		assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=cn.zaldalio.lhoba&tag=SLHOBASHARE&userid="
				+ Base64Codec.encode("13900000003".getBytes(StandardCharsets.UTF_8)), code);
		// A second user scans the first user's link, and the server must record the referral under
		// the inviter.
		AppRun.login("13900000004");
		assertEquals("推荐成功", scan(code));
		assertEquals(Arrays.asList("13900000004"), server.store.referrals.get("13900000003"));
	}

	/** Empty coupon tab and pulling it again; a referral twice, of oneself, of an unknown user, with the server down; the QR needs login. */
	@Test
	public void emptyTabsRefreshAndReferralRules() throws Exception {
		// Without a login the QR button leads to the login screen rather than to the code.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.quick_btn_qcode).performClick();
		AppRun.next(main, LoginActivity.class);

		AppRun.login("13900000005");
		// Both claimed coupons are spent, so the unused tab loads empty and the used tab holds 2.
		seedCoupons("13900000005", new String[] { "1", "4" }, "1", "4");
		MyVoucherActivity v = openCoupons();
		ListView unused = tab(v, 0).getRefreshableView(), used = tab(v, 1).getRefreshableView();
		AppRun.waitFor(() -> used.getAdapter().getCount() == 2);
		assertEquals(0, unused.getAdapter().getCount());
		// An empty unused tab also shows a toast.
		assertEquals(app.getString(R.string.no_have_vouche), ShadowToast.getTextOfLatestToast());
		// Un-spending coupon 4 on the server makes it appear in the unused tab only after a
		// refresh.
		server.store.usedCoupons.get("13900000005").remove("4");
		// The pull is repeated twice to check that a second refresh replaces the rows instead of
		// adding them: the count stays at 1.
		for (int i = 0; i < 2; i++) {
			pull(tab(v, 0), 300);
			// Child 0 of the pull-to-refresh list is taken to be the header; once it is GONE the
			// refresh has finished and the adapter holds the new data.
			AppRun.waitFor(() -> tab(v, 0).getChildAt(0).getVisibility() == View.GONE);
			assertEquals(1, unused.getAdapter().getCount());
		}
		assertEquals("1", text(v.getWindow().getDecorView(), R.id.lblCount));

		String link = "http://a.app.qq.com/o/simple.jsp?pkgname=cn.zaldalio.lhoba&tag=SLHOBASHARE&userid=";
		AppRun.login("13900000006");
		// The first scan of a user's link records the referral, and the same scan again is
		// refused, as are the scanner's own id and an id with no account; only the first referral
		// is stored.
		assertEquals("推荐成功", scan(link + Base64Codec.encode("13900000005".getBytes(StandardCharsets.UTF_8))));
		assertEquals("已记录过该推荐", scan(link + Base64Codec.encode("13900000005".getBytes(StandardCharsets.UTF_8))));
		assertEquals("不能推荐自己", scan(link + Base64Codec.encode("13900000006".getBytes(StandardCharsets.UTF_8))));
		assertEquals("推荐人不存在", scan(link + Base64Codec.encode("13000000000".getBytes(StandardCharsets.UTF_8))));
		assertEquals(Arrays.asList("13900000006"), server.store.referrals.get("13900000005"));
		server.stop(); // the server can't be reached: the scanner still answers
		// With the server stopped, the request fails and the scanner still shows a retry message
		// in its dialog.
		assertEquals("抱歉,请稍后重试", scan(link + Base64Codec.encode("13900000004".getBytes(StandardCharsets.UTF_8))));
	}

	/** A pull gesture: down, move by dy, up. */
	static void pull(PullToRefreshListView list, float dy) {
		// All three events share the down time t, with the move and the up 50 ms and 100 ms later.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// With dy 300 the finger moves from y 10 to y 310 without moving sideways, which the list
		// reads as a pull.
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 10 + dy, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
	}
}
