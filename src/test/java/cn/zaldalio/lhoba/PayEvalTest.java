/*
 * Covers paying a bill and writing and reading evaluations, each test against a server of its own
 * from `AppRun.start`. `user` sets the city, logs in and gives the phone its claimed coupons, and
 * `carte` seeds a shop-1 carte for that user. `bill`, `next` and `payment` walk from the order
 * history to `PaymentActivity`, and `pay` picks a wallet and presses pay. Wallet answers are set
 * by `WXAPIFactory.setWalletAnswer` and `PayTask.setNextAnswer`. Success is read from the
 * `paySuccess` shared-preference flag and from the screen finishing after a pause and resume. The
 * evaluation tests also check what the server store holds.
 */
package cn.zaldalio.lhoba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.zaldalio.lhoba.AppRun.field;
import static cn.zaldalio.lhoba.AppRun.list;
import static cn.zaldalio.lhoba.AppRun.pull;
import static cn.zaldalio.lhoba.AppRun.text;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.controller.UMServiceFactory;

import cn.zaldalio.lhoba.activity.BusinessEvalAddActivity;
import cn.zaldalio.lhoba.activity.BusinessInfoActivity;
import cn.zaldalio.lhoba.activity.MyEvalActivity;
import cn.zaldalio.lhoba.activity.OrderFoodListActivity;
import cn.zaldalio.lhoba.activity.OrderHistoryActivity;
import cn.zaldalio.lhoba.activity.PaymentActivity;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.view.photo.ImageBucketActivity;
import cn.zaldalio.lhoba.view.photo.PhotoActivity;
import cn.zaldalio.lhoba.view.photo.PhotoStore;
import stubserver.LhobaServer;
import stubserver.Store;

/** Issue 14: pay a bill, write an evaluation, my evaluations. */
@RunWith(RobolectricTestRunner.class)
public class PayEvalTest {

	/** Logs in (the city as the start-up location sets it) and gives the user the claimed coupons. */
	static void user(LhobaServer s, String phone, String... coupons) throws Exception {
		App.session.setCityId("jinan");
		AppRun.login(phone);
		// `put` replaces any coupon list the phone had before; with no coupons given, the list is
		// empty.
		s.store.userCoupons.put(phone, new ArrayList<String>(Arrays.asList(coupons)));
	}

	/** A carte of shop 1 in its second round, with lines "dishid:num" of the first. */
	static Store.Carte carte(LhobaServer s, String owner, String status, String... lines) {
		// The appended ":1" turns "101:3" into "101:3:1", putting each line in round 1 while the
		// carte itself stands at round 2.
		return MyCarteTest.carte(s, owner, status, 2, Arrays.stream(lines).map(l -> l + ":1").toArray(String[]::new));
	}

	/** The first row of the order history (hiskbn null) or unpaid bills ("1"), after the first-visit guide. */
	static View bill(String hiskbn, OrderHistoryActivity[] screen) throws Exception {
		Intent i = hiskbn == null ? new Intent() : new Intent().putExtra("hiskbn", hiskbn);
		// The screen is handed back through `screen[0]`, because the method's return value is the
		// row view.
		OrderHistoryActivity h = screen[0] = Robolectric.buildActivity(OrderHistoryActivity.class, i).setup().get();
		ListView lv = list(h, R.id.lstOrder);
		// Waits for exactly one row, so each test seeds a single carte for its user.
		AppRun.waitFor(() -> lv.getAdapter().getCount() == 1);
		// Takes the intent the first-visit guide started off the queue, so later reads get the
		// intent from the row's buttons.
		next(h);
		// `getView` builds a new row from the adapter rather than using the one on screen; clicks
		// on it still run the adapter's listeners.
		return lv.getAdapter().getView(0, null, lv);
	}

	/** The intent the activity started last (waits for it). */
	static Intent next(Activity a) throws Exception {
		// A one-element array lets the lambda keep the intent it polled; `getNextStartedActivity`
		// removes it from the queue, so each intent is returned once.
		Intent[] i = new Intent[1];
		AppRun.waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
		return i[0];
	}

	/** The payment screen as a caller starts it, once its coupon row has settled. */
	static ActivityController<PaymentActivity> payment(Intent intent) throws Exception {
		ActivityController<PaymentActivity> c = Robolectric.buildActivity(PaymentActivity.class, intent).setup();
		// The coupon title stays empty until the coupon query has answered, and amounts read
		// before that point could still change.
		AppRun.waitFor(() -> !text(c.get(), R.id.useCouponTitle).isEmpty());
		return c;
	}

	/** The extras OrderFoodListActivity sends for a carte of shop 1. */
	static ActivityController<PaymentActivity> payment(Store.Carte c, String can, String noCan, int calmode) throws Exception {
		// `calmode` chooses the rounding, as `amountRules` shows: 1 rounds to the nearest yuan
		// (96.88 becomes 97.0) and 2 floors it (96.88 becomes 96.0).
		Intent i = new Intent().putExtra("shopcity", "jinan").putExtra("shopid", "1").putExtra("regcity", "jinan")
				.putExtra("shopname", "泉城鲁菜馆").putExtra("orderid", "").putExtra("carteid", c.carteid)
				.putExtra("dishNames", "九转大肠").putExtra("amountCanCoupon", can).putExtra("amountNoCanCoupon", noCan)
				.putExtra("room", "A3").putExtra("people", "1").putExtra("calmode", calmode);
		return payment(i);
	}

	/** Chooses the way (alipayLinear, weixinpayLinear) and pays. */
	static void pay(Activity a, int way) {
		// A wallet has to be chosen before paying; pressing pay without one only shows the
		// "请选择支付方式" toast.
		a.findViewById(way).performClick();
		a.findViewById(R.id.payBtn).performClick();
	}

	/** The fen of the carte's last WeChat prepay ("wx<carte>-<fen>-<time>"). */
	static String fen(Store.Carte c) throws Exception {
		// Waits because the prepay request is asynchronous. Splitting on "-" takes the second
		// field, so 137.0 yuan appears as "13700". This relies on the carte id containing no "-".
		AppRun.waitFor(() -> !c.prepay.isEmpty());
		return c.prepay.split("-")[1];
	}

	static boolean paySuccess(Activity a) {
		// The app keeps the flag in the preferences named "" in private mode (0); it is false
		// until a payment succeeds.
		return a.getSharedPreferences("", 0).getBoolean("paySuccess", false);
	}

	static View popup(int id) {
		// The photo chooser is a popup window, so it is found through the application's shadow
		// rather than the activity's views.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** Job 32: pay an unpaid bill with WeChat and the user's coupon; no way chosen is refused. */
	@Test
	public void payABillWithACoupon() throws Exception {
		LhobaServer s = AppRun.start();
		String me = "13914000001";
		user(s, me, "1");
		// Three of dish 101 at 46.40 make 139.20, which can take the coupon, plus 18.00 for dish
		// 103, which cannot.
		Store.Carte c = carte(s, me, "1", "101:3", "103:1");
		OrderHistoryActivity[] h = new OrderHistoryActivity[1];
		bill("1", h).findViewById(R.id.btnPay).performClick();
		ActivityController<PaymentActivity> ctl = payment(next(h[0]));
		PaymentActivity p = ctl.get();
		assertEquals("您有可用的优惠券，是否使用？", text(p, R.id.useCouponTitle));
		assertTrue(((CheckBox) p.findViewById(R.id.useCouponButton)).isChecked());
		// 139.20 + 18.00 = 157.2, the bill before the coupon.
		assertEquals("157.2", text(p, R.id.couponAmount));
		assertEquals("137.0", text(p, R.id.amountContent)); // 139.20 - 20 + 18.00, rounded (calmode 1)

		p.findViewById(R.id.payBtn).performClick();
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
		try {
			// A true answer makes the WeChat wallet report the payment as made; the `finally`
			// resets it, so later tests get the unpaid answer.
			WXAPIFactory.setWalletAnswer(true);
			pay(p, R.id.weixinpayLinear);
			assertEquals("13700", fen(c));
			AppRun.waitFor(() -> paySuccess(p));
		} finally {
			WXAPIFactory.setWalletAnswer(false);
		}
		// Pausing and resuming stands in for the return from the wallet, when the screen checks
		// the flag and finishes.
		ctl.pause().resume(); // back from the wallet
		assertTrue(p.isFinishing());
	}

	/** The amount by coupon mode and calmode, with the coupon unticked, below its least spend, or none. */
	@Test
	public void amountRules() throws Exception {
		LhobaServer s = AppRun.start();
		String u = "13914000002", v = "13914000003", w = "13914000004";
		// With the 8.5 discount, 92.80 × 0.85 = 78.88, and adding 18.00 gives 96.88. In the same
		// way k2 comes to 39.44 + 18.00 = 57.44, and k5 to 39.44 + 60.50 = 99.94.
		user(s, u, "2"); // 8.5 discount
		Store.Carte k1 = carte(s, u, "1", "101:2", "103:1"); // 92.80 + 18.00
		Store.Carte k2 = carte(s, u, "1", "101:1", "103:1"); // 46.40 + 18.00
		Store.Carte k5 = carte(s, u, "1", "101:1", "102:1", "103:1"); // 46.40 + 60.50
		assertEquals("97.0", text(payment(k1, "92.80", "18.00", 1).get(), R.id.amountContent)); // 96.88 rounded
		assertEquals("57.4", text(payment(k2, "46.40", "18.00", 3).get(), R.id.amountContent)); // 57.44: .4 stays
		assertEquals("100.0", text(payment(k5, "46.40", "60.50", 3).get(), R.id.amountContent)); // 99.94 up from .9
		PaymentActivity p = payment(k1, "92.80", "18.00", 2).get();
		assertEquals("96.0", text(p, R.id.amountContent)); // floor
		p.findViewById(R.id.useCouponButton).performClick(); // untick: the whole bill
		// Unticked, the whole bill is charged: 92.80 + 18.00 = 110.8.
		assertEquals("110.8", text(p, R.id.amountContent));
		pay(p, R.id.weixinpayLinear);
		assertEquals("11080", fen(k1));
		// Without `setWalletAnswer(true)` the wallet answers unpaid, and the screen stays open and
		// ticks can change again.
		AppRun.waitFor(() -> "未支付".equals(ShadowToast.getTextOfLatestToast()));
		// unpaid: the coupon can still be ticked, and its amount comes back
		assertEquals("您有可用的优惠券，是否使用？", text(p, R.id.useCouponTitle));
		assertTrue(p.findViewById(R.id.useCouponButton).isClickable());
		p.findViewById(R.id.useCouponButton).performClick();
		assertEquals("96.0", text(p, R.id.amountContent));

		user(s, v, "1"); // 20 off from 100
		Store.Carte k3 = carte(s, v, "1", "101:2", "103:1");
		p = payment(k3, "92.80", "18.00", 1).get();
		// The screen shows 110.80 − 20 = 90.8, rounded to 91.0. But 92.80 is below the coupon's
		// 100 least spend, so the payment is for the whole 110.80 and the title then reports no
		// coupon.
		assertEquals("91.0", text(p, R.id.amountContent));
		pay(p, R.id.weixinpayLinear); // the coupon dishes are below 100: the whole bill
		assertEquals("11080", fen(k3));
		assertEquals("没有可用的优惠券", text(p, R.id.useCouponTitle));

		user(s, w);
		Store.Carte k4 = carte(s, w, "1", "101:2", "103:1");
		p = payment(k4, "92.80", "18.00", 1).get();
		assertEquals("没有可用的优惠券", text(p, R.id.useCouponTitle));
		// With no coupons the amount is the whole bill, 110.8, already a whole tenth, so `calmode`
		// 1 leaves it unchanged.
		assertEquals("110.8", text(p, R.id.amountContent));
	}

	/** The wallets answer unpaid: the screen says so, stays, the bill stays unpaid; a paid answer closes it. */
	@Test
	public void unpaidAnswerFromACartesDishes() throws Exception {
		LhobaServer s = AppRun.start();
		String me = "13914000005";
		user(s, me);
		Store.Carte c = carte(s, me, "1", "101:1", "103:1");
		OrderHistoryActivity[] h = new OrderHistoryActivity[1];
		bill(null, h).findViewById(R.id.btnDetail).performClick();
		OrderFoodListActivity dishes = AppRun.next(h[0], OrderFoodListActivity.class);
		// The dish screen loads its amounts from the server, so pay is pressed only after the
		// coupon-eligible part has arrived.
		AppRun.waitFor(() -> "46.40".equals(field(dishes, "amountCanCoupon")));
		dishes.findViewById(R.id.btnPay).performClick();
		ActivityController<PaymentActivity> ctl = payment(shadowOf(dishes).getNextStartedActivity());
		PaymentActivity p = ctl.get();
		// No coupon applies: 46.40 + 18.00 = 64.4.
		assertEquals("64.4", text(p, R.id.amountContent));

		pay(p, R.id.alipayLinear);
		AppRun.waitFor(() -> "未支付".equals(ShadowToast.getTextOfLatestToast()));
		// Clears the toasts, so the next wait has to see a new "未支付" rather than the one left by
		// the Alipay attempt.
		ShadowToast.reset();
		pay(p, R.id.weixinpayLinear);
		assertEquals("6440", fen(c));
		AppRun.waitFor(() -> "未支付".equals(ShadowToast.getTextOfLatestToast()));
		ctl.pause().resume();
		assertFalse(p.isFinishing());
		assertFalse(paySuccess(p));
		// Both unpaid answers leave the carte's status at "1".
		assertEquals("1", c.status);

		// Alipay result status 9000 is the answer the screen treats as paid.
		PayTask.setNextAnswer("resultStatus={9000};memo={};result={}");
		pay(p, R.id.alipayLinear);
		AppRun.waitFor(() -> paySuccess(p));
		ctl.pause().resume();
		assertTrue(p.isFinishing());
	}

	/** Job 30: evaluate a paid carte from the history: ratings, text, a camera photo, a gallery photo, preview, save. */
	@Test
	public void writeAnEvaluation() throws Exception {
		LhobaServer s = AppRun.start();
		String me = "13914000006";
		user(s, me);
		// Status "9" is a paid carte, which the history offers for evaluation.
		Store.Carte c = carte(s, me, "9", "103:1");
		OrderHistoryActivity[] h = new OrderHistoryActivity[1];
		bill(null, h).findViewById(R.id.btnEvaluation).performClick();
		Intent intent = next(h[0]);
		ActivityController<BusinessEvalAddActivity> ctl = Robolectric.buildActivity(BusinessEvalAddActivity.class, intent).setup();
		BusinessEvalAddActivity a = ctl.get();
		assertEquals("泉城鲁菜馆", text(a, R.id.lblShopName));
		// Ratings start at 5, shown as "5.0分" with the text "非常好"; setting a bar updates its text,
		// 2 giving "一般" and 3 giving "好".
		assertEquals("5.0分", text(a, R.id.lblScore1));
		assertEquals("非常好", text(a, R.id.lblScoreText1));
		((RatingBar) a.findViewById(R.id.ratingBarGood1)).setRating(2);
		assertEquals("一般", text(a, R.id.lblScoreText1));
		((RatingBar) a.findViewById(R.id.ratingBarGood4)).setRating(3);
		assertEquals("好", text(a, R.id.lblScoreText4));
		((TextView) a.findViewById(R.id.txtMemo)).setText("j14 九转大肠地道");

		a.findViewById(R.id.img1).performClick();
		popup(R.id.btnCamera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// Fakes the camera app's result with a 320×240 bitmap in the "data" extra; the delete
		// button showing means slot 1 took the photo.
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888)));
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnDel1).getVisibility());

		// The `MediaStore` row supplies a file path, and a real 64×48 JPEG is written there so the
		// gallery has an image it can decode.
		ContentValues v = new ContentValues(); // a photo in the gallery
		v.put(MediaStore.Images.Media.DISPLAY_NAME, "j14.jpg");
		v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Uri uri = a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		Cursor row = a.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		row.moveToFirst();
		File jpg = new File(row.getString(0));
		row.close();
		jpg.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
		a.findViewById(R.id.img2).performClick();
		popup(R.id.imgFolder).performClick();
		ImageBucketActivity gallery = AppRun.next(a, ImageBucketActivity.class);
		// The gallery's content root has three children: two adapter views, each clicked at item
		// 0, then a view whose click hands the choice back.
		ViewGroup views = (ViewGroup) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
		((AdapterView<?>) views.getChildAt(0)).performItemClick(null, 0, 0);
		((AdapterView<?>) views.getChildAt(1)).performItemClick(null, 0, 0);
		views.getChildAt(2).performClick();
		// The gallery returns by starting the evaluation screen again, and `newIntent` delivers
		// that intent to the existing activity.
		ctl.newIntent(shadowOf(gallery).getNextStartedActivity());
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnDel2).getVisibility());

		a.findViewById(R.id.img3).performClick();
		popup(R.id.imgView).performClick();
		AppRun.next(a, PhotoActivity.class);
		// The preview receives both chosen photos, the one from the camera and the one from the
		// gallery.
		assertEquals(2, PhotoStore.selectedBitmaps.size());

		a.findViewById(R.id.btnSave).performClick();
		AppRun.waitFor(a::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		Store.Comment m = s.store.comments.get(s.store.comments.size() - 1);
		// The comment is stored under the carte's id as `orderid`. Bar 1 gives service 2, taste
		// keeps its default 5, and bar 4 gives point 3.
		assertEquals(Arrays.asList(me, c.carteid, "2", "5", "3", "j14 九转大肠地道"),
				Arrays.asList(m.userid, m.orderid, m.service, m.taste, m.point, m.comment));
		assertEquals(2, m.images.size());
		assertTrue(s.store.photos.get(m.images.get(1)).length > 0);
		Map<String, String> q = new HashMap<String, String>();
		q.put("shopid", "1");
		q.put("offset", "1");
		// Calls the stub's `sCommentList` directly with offset 1, to check that the new comment
		// comes first in the shop's list.
		JsonObject first = s.methods.get("sCommentList").call(q, "jinan").getAsJsonArray("lists").get(0).getAsJsonObject();
		assertEquals("j14 九转大肠地道", first.get("comment").getAsString());

		// A second screen built from the same intent cannot save again: the server refuses and the
		// screen stays open.
		BusinessEvalAddActivity again = Robolectric.buildActivity(BusinessEvalAddActivity.class, intent).setup().get();
		again.findViewById(R.id.btnSave).performClick();
		AppRun.waitFor(() -> "您已评价过该订单".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
	}

	/** Job 36: my evaluations, paged; refresh; share one; the shop name opens the shop. */
	@Test
	public void myEvaluations() throws Exception {
		LhobaServer s = AppRun.start();
		String me = "13914000008";
		user(s, me);
		// Twelve comments are seeded, and only the twelfth has an image, so the first row, the
		// newest, shows one.
		for (int n = 1; n <= 12; n++) {
			Store.Comment m = new Store.Comment();
			m.shopid = "1";
			m.city = "jinan";
			m.userid = me;
			m.orderid = "";
			m.point = m.service = m.environ = m.taste = "4";
			m.comment = "j14 第" + n + "条";
			m.date = "2024-01-01";
			if (n == 12)
				m.images.add("j14eval");
			s.store.comments.add(m);
		}
		MyEvalActivity a = Robolectric.buildActivity(MyEvalActivity.class).setup().get();
		ListView lv = list(a, R.id.lstEval);
		// The first page holds 10 rows; pulling up loads the remaining 2.
		AppRun.waitFor(() -> lv.getAdapter().getCount() == 10);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("泉城鲁菜馆", text(row, R.id.lblName));
		assertEquals("j14 第12条", text(row, R.id.lblContent));
		assertEquals("4分", text(row, R.id.lblScore));
		assertEquals(View.VISIBLE, row.findViewById(R.id.img1).getVisibility());
		pull(a, R.id.lstEval, -400); // more
		AppRun.waitFor(() -> lv.getAdapter().getCount() == 12);
		// A pull down reloads page 1 in place of the rows, bringing the count back to 10.
		pull(a, R.id.lstEval, 400); // refresh: page 1 in place of the rows
		AppRun.waitFor(() -> lv.getAdapter().getCount() == 10);

		// The row was built before the refresh, but its share text still shows the shop name and
		// the twelfth comment.
		row.findViewById(R.id.lblShare).performClick();
		assertEquals("我评价了  泉城鲁菜馆：j14 第12条",
				field(UMServiceFactory.getUMSocialService("com.umeng.share"), "shareContent"));
		// Tapping the shop name opens the shop's information screen for shop 1.
		row.findViewById(R.id.lblName).performClick();
		Intent shop = shadowOf(a).getNextStartedActivity();
		assertEquals(BusinessInfoActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("1", shop.getStringExtra("shopid"));
	}
}
