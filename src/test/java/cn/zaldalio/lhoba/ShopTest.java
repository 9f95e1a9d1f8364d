/*
 * Exercises the shop detail screen and the screens reached from it, on a fresh copy of the bundled
 * database and against the local server's store. Tests seed that store with comments, favourites
 * and coupons before opening a screen. shop() opens the detail screen and waits for its name and
 * favourite tag; most tests start there and follow the next started activity. Lists are checked
 * through their adapters and driven by pull(): a negative distance loads the next page and a
 * positive one reloads page 1. Some state, such as the share service's content and listeners, is
 * read reflectively with field().
 */
package cn.zaldalio.lhoba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.zaldalio.lhoba.AppRun.field;
import static cn.zaldalio.lhoba.AppRun.layout;
import static cn.zaldalio.lhoba.AppRun.list;
import static cn.zaldalio.lhoba.AppRun.pull;
import static cn.zaldalio.lhoba.AppRun.text;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.zaldalio.lhoba.activity.BusinessEvalActivity;
import cn.zaldalio.lhoba.activity.BusinessFoodsActivity;
import cn.zaldalio.lhoba.activity.BusinessInfoActivity;
import cn.zaldalio.lhoba.activity.LoginActivity;
import cn.zaldalio.lhoba.activity.MyConcernActivity;
import cn.zaldalio.lhoba.activity.MyVoucherActivity;
import cn.zaldalio.lhoba.activity.OrderingActivity;
import cn.zaldalio.lhoba.activity.PromotionActivity;
import cn.zaldalio.lhoba.adapter.FragmentsAdapter;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.database.DatabaseHelper;
import cn.zaldalio.lhoba.model.UserInfo;
import cn.zaldalio.lhoba.view.HorizontalListView;
import cn.zaldalio.lhoba.view.photo.PhotoActivity;
import com.umeng.socialize.controller.UMServiceFactory;
import stubserver.LhobaServer;
import stubserver.Store;

/** Issue 10: a shop's details, favourite, share, menu, evaluations, promotions and my favourites. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	/**
	 * Set in setUp from AppRun.start(); the tests seed and read its store directly.
	 */
	LhobaServer server;

	@Before
	public void setUp() throws Exception {
		server = AppRun.start();
		// a fresh install's database, as the launcher copies it (the host folder is shared by test runs)
		new File(DatabaseHelper.DB_DIR, "lhoba.db").delete();
		// The file is deleted first so that this call copies the database anew instead of keeping
		// one left by an earlier run.
		DatabaseHelper.copyDatabaseIfMissing(RuntimeEnvironment.getApplication());
		App.session.setCityId("jinan"); // as the start-up location sets it
	}

	/** A menu page's dish list (the fragment's view is wrapped by the support library). */
	static ListView page(FragmentsAdapter pages, int i) {
		// Child 0 of the fragment's view, which is a wrapper. The fragment needs its view, so
		// callers wait for it first.
		return (ListView) ((ViewGroup) pages.getItem(i).getView()).getChildAt(0);
	}

	/** Opens a shop as a shop row does (extras shopid and city) and waits for its details. */
	BusinessInfoActivity shop(String id, String city) throws Exception {
		Intent intent = new Intent().putExtra("shopid", id).putExtra("city", city);
		BusinessInfoActivity a = Robolectric.buildActivity(BusinessInfoActivity.class, intent).setup().get();
		// Waits for the name and for a non-null favourite tag, so tests that read the tag as "1"
		// or "2", or click it, find it set.
		AppRun.waitFor(() -> !text(a, R.id.lblName).isEmpty() && a.findViewById(R.id.lblFavorite).getTag() != null);
		return a;
	}

	static Store.Comment comment(String shopid, String city, String date, String text) {
		Store.Comment c = new Store.Comment();
		c.shopid = shopid;
		c.city = city;
		// The user and all the scores are fixed; only shop, city, date and text vary from call to
		// call.
		c.userid = "13800001000";
		c.point = "4";
		c.service = c.environ = c.taste = "4";
		c.comment = text;
		c.date = date;
		c.orderid = "";
		return c;
	}

	@Test
	public void shopDetailsShowTheShopAndItsFirstEvaluations() throws Exception {
		// Added before the screen opens, so it is in the store when the first evaluations are
		// fetched.
		server.store.comments.add(comment("1", "jinan", "2020-05-01", "j10 九转大肠地道"));
		Store.Shop s = server.store.shops.get(0);
		BusinessInfoActivity a = shop("1", "jinan");
		assertEquals("泉城鲁菜馆", text(a, R.id.lblName));
		assertEquals("人均消费：68元", text(a, R.id.lblConsumer));
		assertEquals("历下区泉城路12号", text(a, R.id.lblAddress));
		// The scores come from the store's first shop, so the test follows whatever that shop
		// holds rather than fixed numbers.
		assertEquals(s.service + "分", text(a, R.id.lblScore1));
		assertEquals(s.point + "分", text(a, R.id.lblScore4));
		assertTrue(((RatingBar) a.findViewById(R.id.ratingBarGood4)).getRating() > 0);
		assertEquals("　预订请提前一小时", text(a, R.id.lblYygz));
		assertEquals("　部分菜品八折", text(a, R.id.promotionContent));
		assertEquals(View.VISIBLE, a.findViewById(R.id.lblPromotion).getVisibility());
		// the shop's main photo first, then its two environment photos
		assertEquals(3, ((ViewPager) a.findViewById(R.id.vp)).getAdapter().getCount());
		assertEquals(server.img("shop1.jpg"), ((UserInfo) ((List) field(a, "photos")).get(0)).getImageUrl());
		HorizontalListView strip = (HorizontalListView) a.findViewById(R.id.horizon_listview);
		// Four items, the first being 九转大肠. Tapping its image opens the photo viewer.
		assertEquals(4, strip.getChildCount());
		assertEquals("九转大肠", text(strip.getChildAt(0), R.id.text_list_item));
		ListAdapter evals = ((ListView) a.findViewById(R.id.lstEvaluation)).getAdapter();
		AppRun.waitFor(() -> evals.getCount() > 0);
		// The new comment's row position is not fixed, so every row is built and checked.
		boolean found = false;
		for (int i = 0; i < evals.getCount(); i++)
			found |= text(evals.getView(i, null, null), R.id.lblContent).equals("j10 九转大肠地道");
		assertTrue(found);
		assertEquals(View.GONE, a.findViewById(R.id.noEvaluationMessage).getVisibility());

		strip.getChildAt(0).findViewById(R.id.img_list_item).performClick();
		assertEquals(PhotoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shopDetailsBranches() throws Exception {
		// shop 3: no notes, only an expired coupon, no environment photo
		BusinessInfoActivity a = shop("3", "jinan");
		// Shop 3 has no notes and no valid coupon, so both sections are hidden. With no
		// environment photo, the pager holds only the main one.
		assertEquals(View.GONE, a.findViewById(R.id.warm_prompt_area).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.lblPromotion).getVisibility());
		assertEquals(1, ((ViewPager) a.findViewById(R.id.vp)).getAdapter().getCount());
		// a shop the server does not know: its message, and the none label
		Intent intent = new Intent().putExtra("shopid", "999").putExtra("city", "jinan");
		BusinessInfoActivity none = Robolectric.buildActivity(BusinessInfoActivity.class, intent).setup().get();
		// An unknown shop gets both the empty-evaluation label and the server's message. Neither
		// order is assumed, so each is waited on.
		AppRun.waitFor(() -> none.findViewById(R.id.noEvaluationMessage).getVisibility() == View.VISIBLE);
		AppRun.waitFor(() -> "商家信息不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, none.findViewById(R.id.lblAllPj).getVisibility());
	}

	@Test
	public void favouriteToggleNeedsLogin() throws Exception {
		BusinessInfoActivity a = shop("1", "jinan");
		// Not logged in, the tap only opens LoginActivity.
		a.findViewById(R.id.lblFavorite).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		AppRun.login("13800001001");
		BusinessInfoActivity b = shop("1", "jinan");
		// Tag "2" is shown when the shop is not a favourite and "1" when it is; each tap flips it
		// once the server replies.
		assertEquals("2", b.findViewById(R.id.lblFavorite).getTag().toString());
		b.findViewById(R.id.lblFavorite).performClick();
		AppRun.waitFor(() -> "1".equals(b.findViewById(R.id.lblFavorite).getTag().toString()));
		// The store keeps each user's favourites as a list of shop ids, and a reopened screen
		// reads the same state back.
		assertEquals(Arrays.asList("1"), server.store.favourites.get("13800001001"));
		assertEquals("1", shop("1", "jinan").findViewById(R.id.lblFavorite).getTag().toString());
		b.findViewById(R.id.lblFavorite).performClick();
		AppRun.waitFor(() -> "2".equals(b.findViewById(R.id.lblFavorite).getTag().toString()));
		// Removing the shop leaves an empty list for the user, not a missing entry.
		assertTrue(server.store.favourites.get("13800001001").isEmpty());
	}

	@Test
	public void myFavouritesListsThemPaged() throws Exception {
		AppRun.login("13800001002");
		// Stored as 4 then 1, yet the list shows shop 1 (泉城鲁菜馆) first and shop 4 (京味小馆) second.
		server.store.favourites.put("13800001002", new java.util.ArrayList<String>(Arrays.asList("4", "1")));
		MyConcernActivity a = Robolectric.buildActivity(MyConcernActivity.class).setup().get();
		ListView lv = list(a, R.id.lstConcern);
		AppRun.waitFor(() -> lv.getAdapter().getCount() == 2);
		assertEquals("泉城鲁菜馆", text(lv.getAdapter().getView(0, null, lv), R.id.lblName));
		assertEquals("京味小馆", text(lv.getAdapter().getView(1, null, lv), R.id.lblName));
		// Cleared so the wait below can only pass on a new toast.
		ShadowToast.reset();
		pull(a, R.id.lstConcern, -400); // load more: nothing past page 1
		AppRun.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, lv.getAdapter().getCount());
		// With one shop removed on the server, the refresh yields one row, which shows that a
		// refresh replaces rows rather than appending them.
		server.store.favourites.get("13800001002").remove("4");
		pull(a, R.id.lstConcern, 400); // refresh replaces the list
		AppRun.waitFor(() -> lv.getAdapter().getCount() == 1);
	}

	@Test
	public void shareGivesTheShopsTextImageAndLink() throws Exception {
		AppRun.login("13800001003");
		BusinessInfoActivity a = shop("1", "jinan");
		Store.Shop s = server.store.shops.get(0);
		// Reset so that the failure toast asserted next comes from the share tap.
		ShadowToast.reset();
		a.findViewById(R.id.lblShare).performClick();
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		// The service is shared under this descriptor, so the content the shop screen set can be
		// read back from it even though the tap reported failure.
		Object service = UMServiceFactory.getUMSocialService("com.umeng.share");
		assertEquals("泉城鲁菜馆 位于 历下区泉城路12号 综合评星:" + s.point + " 星", field(service, "shareContent"));
		Object image = field(service, "shareImage");
		String path = (String) field(image, "image");
		// Either form is accepted: the server's image URL or a file under /sdcard/lhoba named
		// after the shop.
		assertTrue(path, path.equals(server.img("shop1.jpg")) || path.equals("/sdcard/lhoba/泉城鲁菜馆.jpg"));
		assertEquals(App.baseUrl, field(image, "thumb"));
		// a shop page that is left takes its share callback off the shared service
		List<?> listeners = (List<?>) field(service, "listeners");
		int registered = listeners.size();
		ActivityController<BusinessInfoActivity> other = Robolectric.buildActivity(BusinessInfoActivity.class,
				new Intent().putExtra("shopid", "2").putExtra("city", "jinan")).setup();
		// The second screen adds its callback some time after setup, so the count is waited on.
		// Destroying the screen must bring the count back down.
		AppRun.waitFor(() -> listeners.size() == registered + 1);
		other.pause().stop().destroy();
		assertEquals(registered, listeners.size());
	}

	@Test
	public void menuPagesSearchModePreviewAndOrder() throws Exception {
		BusinessInfoActivity info = shop("1", "jinan");
		info.findViewById(R.id.lblMore).performClick();
		BusinessFoodsActivity a = AppRun.next(info, BusinessFoodsActivity.class);
		ViewPager pager = (ViewPager) a.findViewById(R.id.activity_main_news_tab_viewpager);
		// Four pages: 全部 plus one for each of the shop's three categories.
		AppRun.waitFor(() -> pager.getAdapter().getCount() == 4); // 全部 + 凉菜, 热菜, 主食
		FragmentsAdapter pages = (FragmentsAdapter) pager.getAdapter();
		// Calls layout(a) before each check, then tests for the page's view, which page() reads.
		AppRun.waitFor(() -> {
			layout(a);
			return pages.getItem(0).getView() != null;
		});
		ListView all = page(pages, 0);
		assertEquals(4, all.getAdapter().getCount());
		assertEquals("九转大肠", text(all.getAdapter().getView(0, null, all), R.id.txtName));

		// the category grid opens the 热菜 page
		a.findViewById(R.id.lblCategory).performClick();
		GridView grid = (GridView) a.findViewById(R.id.gridCategory);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(4, grid.getAdapter().getCount());
		// Grid item 2 matches pager page 2, since both count 全部 as item 0; picking it also hides
		// the grid.
		grid.performItemClick(null, 2, 2);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(View.GONE, grid.getVisibility());
		AppRun.waitFor(() -> {
			layout(a);
			return pages.getItem(2).getView() != null;
		});
		// The second category page holds 2 of the 4 dishes.
		assertEquals(2, page(pages, 2).getAdapter().getCount());

		// name search on Enter, cleared by the clear button
		EditText key = (EditText) a.findViewById(R.id.keyEditor);
		key.setText("鲤鱼");
		// Enter runs the search. The pager goes back to page 0, which then lists only the matching
		// dish.
		key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(0, pager.getCurrentItem());
		ListView found = page(pages, 0);
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("糖醋鲤鱼", text(found.getAdapter().getView(0, null, found), R.id.txtName));
		a.findViewById(R.id.clearText).performClick();
		// The clear button brings all 4 dishes back to page 0.
		assertEquals(4, page(pages, 0).getAdapter().getCount());

		// list/grid switch: big rows
		View small = all.getAdapter().getView(0, null, all).findViewById(R.id.imgFood);
		a.findViewById(R.id.lblMode).performClick();
		ListView big = page(pages, 0);
		View bigImg = big.getAdapter().getView(0, null, big).findViewById(R.id.imgFood);
		assertTrue(bigImg.getLayoutParams().width > small.getLayoutParams().width);

		// a dish photo's preview
		bigImg.performClick();
		assertEquals(PhotoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// order: login first (target 11), then ordering
		a.findViewById(R.id.lblOrder).performClick();
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(11, login.getIntExtra("target", 0));
		assertEquals("1", login.getStringExtra("shopid"));
		assertEquals("jinan", login.getStringExtra("city"));
		AppRun.login("13800001004");
		a.findViewById(R.id.lblOrder).performClick();
		Intent order = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderingActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("泉城鲁菜馆", order.getStringExtra("shopname"));
		assertEquals("", order.getStringExtra("carteid"));
	}

	@Test
	public void emptyMenuClosesWithItsMessage() throws Exception {
		Intent intent = new Intent().putExtra("city", "jinan").putExtra("shopid", "999").putExtra("shopname", "");
		BusinessFoodsActivity a = Robolectric.buildActivity(BusinessFoodsActivity.class, intent).setup().get();
		// Shop 999 has no menu on the server, so the screen finishes by itself after showing the
		// message.
		AppRun.waitFor(a::isFinishing);
		assertEquals("该商家暂无菜单", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void allEvaluationsPagedWithRefreshAndLoadMore() throws Exception {
		// Twelve comments for shop 5, dated the 1st to the 12th. The store may already hold some
		// for shop 5, so all of them are counted into total.
		for (int i = 1; i <= 12; i++)
			server.store.comments.add(comment("5", "beijing", String.format("2020-01-%02d", i), "j10 第" + i + "条"));
		int n = 0;
		for (Store.Comment c : server.store.comments)
			n += c.shopid.equals("5") ? 1 : 0;
		int total = n;
		AppRun.login("13800001005");
		BusinessInfoActivity info = shop("5", "beijing");
		info.findViewById(R.id.lblAllPj).performClick();
		BusinessEvalActivity a = AppRun.next(info, BusinessEvalActivity.class);
		assertEquals("海淀粤式茶餐厅", text(a, R.id.lblName));
		ListView lv = list(a, R.id.lstEval);
		// Pages hold 10 rows, so the first page shows min(10, total).
		AppRun.waitFor(() -> lv.getAdapter().getCount() == Math.min(10, total));
		// Only when exactly the 12 added comments exist is the newest known to be the 12th.
		if (total == 12)
			assertEquals("j10 第12条", text(lv.getAdapter().getView(0, null, lv), R.id.lblContent)); // newest first
		// (total + 9) / 10 is the page count rounded up. For total 12, (12 + 9) / 10 = 2, so one
		// load-more brings the list to 12 rows.
		for (int p = 2; p <= (total + 9) / 10; p++) { // load more, page by page
			// A fresh local on each pass, so the lambda can capture it.
			int want = Math.min(10 * p, total);
			pull(a, R.id.lstEval, -400);
			AppRun.waitFor(() -> lv.getAdapter().getCount() == want);
		}
		ShadowToast.reset();
		// One more load-more finds nothing: the message shows and the count stays at total.
		pull(a, R.id.lstEval, -400); // past the last page: its message, the rows stay
		AppRun.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(total, lv.getAdapter().getCount());
		pull(a, R.id.lstEval, 400); // refresh: page 1 again, in place of the rows
		AppRun.waitFor(() -> lv.getAdapter().getCount() == Math.min(10, total));
	}

	@Test
	public void promotionsOfTheCityClaimOnce() throws Exception {
		PromotionActivity a = Robolectric.buildActivity(PromotionActivity.class).setup().get();
		ListView lv = list(a, R.id.lstPromotion);
		// Rows are for the session city set in setUp.
		AppRun.waitFor(() -> lv.getAdapter().getCount() == 2); // coupon 3 has expired
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("泉城鲁菜馆", text(row, R.id.lblName));
		assertEquals("满100减20 全场通用", text(row, R.id.lblContent));
		assertEquals("有效期至：2099-12-31", text(row, R.id.lblValid));
		row.findViewById(R.id.lblName).performClick();
		// Tapping the shop name starts a screen with that shop's id.
		assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("shopid"));

		row.findViewById(R.id.btnCoupon).performClick();
		// Not logged in, the claim opens login and passes the coupon id.
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("1", login.getStringExtra("couponid"));

		AppRun.login("13800001006");
		row.findViewById(R.id.btnCoupon).performClick();
		// The claim is stored and acknowledged, and then the voucher list opens.
		AppRun.waitFor(() -> server.store.userCoupons.containsKey("13800001006"));
		AppRun.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(MyVoucherActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		row.findViewById(R.id.btnCoupon).performClick();
		// A second claim is refused with its message, starts nothing, and leaves a single entry in
		// the user's list.
		AppRun.waitFor(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals(Arrays.asList("1"), server.store.userCoupons.get("13800001006"));
	}

	/** A shop's promotions page by page: pulling up loads the next page, pulling down the first again in place of the rows; a shop with none. */
	@Test
	public void promotionsOfOneShopAndAFailedLoad() throws Exception {
		for (int i = 1; i <= 11; i++) { // the shop's coupons fill more than a page
			// Each coupon ends in 2099, so all eleven count as valid.
			Store.Coupon c = new Store.Coupon();
			c.couponid = "40" + i;
			c.shopid = "4";
			c.couponname = "满80减" + i;
			c.notes = "";
			c.enddate = "2099-12-31";
			server.store.coupons.add(c);
		}
		AppRun.login("13800001007");
		BusinessInfoActivity info = shop("4", "beijing");
		info.findViewById(R.id.lblPromotion).performClick();
		PromotionActivity a = AppRun.next(info, PromotionActivity.class);
		ListView lv = list(a, R.id.lstPromotion);
		// Page 1 holds 10 rows.
		AppRun.waitFor(() -> lv.getAdapter().getCount() == 10);
		assertEquals("京味小馆", text(lv.getAdapter().getView(0, null, lv), R.id.lblName));
		pull(a, R.id.lstPromotion, -400); // the next page
		// Waits for any change, then checks for 12: the 11 added plus the one coupon shop 4
		// already had.
		AppRun.waitFor(() -> lv.getAdapter().getCount() != 10);
		assertEquals(12, lv.getAdapter().getCount());
		pull(a, R.id.lstPromotion, 400); // refresh
		// The refresh replaces the 12 rows with page 1's 10.
		AppRun.waitFor(() -> lv.getAdapter().getCount() != 12);
		assertEquals(10, lv.getAdapter().getCount());

		// Only shopid is given, and shop 3's only coupon has expired.
		Intent none = new Intent().putExtra("shopid", "3"); // only an expired coupon
		PromotionActivity b = Robolectric.buildActivity(PromotionActivity.class, none).setup().get();
		AppRun.waitFor(() -> "暂无优惠信息".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list(b, R.id.lstPromotion).getAdapter().getCount());
		// Unlike the empty menu, an empty promotion list shows its message and the screen stays
		// open.
		assertFalse(b.isFinishing());
	}
}
