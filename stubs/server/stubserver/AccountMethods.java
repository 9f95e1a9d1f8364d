// Part of the replacement for the app's backend server (stand-in, see README: stubs/server).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Server methods of account, settings pages, my coupons and referral (sMenuInfo, sMyCouponList, sFindRecommend). */
class AccountMethods {
	static void register(LhobaServer s) {
		s.methods.put("sMenuInfo", (p, city) -> {
			String type = p.getOrDefault("type", "");
			if (!s.store.pages.containsKey(type))
				return LhobaServer.fail("");
			return LhobaServer.ok(s.url("page/" + type + ".html"));
		});
		s.methods.put("sMyCouponList", (p, city) -> myCoupons(s.store, p));
		s.methods.put("sFindRecommend", (p, city) -> findRecommend(s.store, p));
	}

	/** Type 1: the user's claimed coupons not yet spent (status 1); type 2: the spent ones (status 2); by page. */
	static JsonObject myCoupons(Store st, Map<String, String> p) {
		String user = p.getOrDefault("userid", "");
		if (!st.users.containsKey(user))
			return LhobaServer.fail("请先登录");
		boolean used = "2".equals(p.get("type"));
		List<String> spent = st.usedCoupons.getOrDefault(user, Collections.emptyList());
		List<Store.Coupon> found = new ArrayList<Store.Coupon>();
		for (String id : st.userCoupons.getOrDefault(user, Collections.emptyList()))
			for (Store.Coupon c : st.coupons)
				if (c.couponid.equals(id) && spent.contains(id) == used)
					found.add(c);
		List<Store.Coupon> page = ShopMethods.page(found, p);
		if (page == null)
			return LhobaServer.fail(used ? "没有已使用的优惠券" : "没有未使用的优惠券");
		JsonArray list = new JsonArray();
		for (Store.Coupon c : page) {
			Store.Shop shop = ShopMethods.shop(st, c.shopid);
			JsonObject o = new JsonObject();
			o.addProperty("shopname", shop.name);
			o.addProperty("enddate", c.enddate);
			o.addProperty("notes", c.couponname + (c.notes.isEmpty() ? "" : "，" + c.notes));
			o.addProperty("shopid", c.shopid);
			o.addProperty("couponno", String.format("%s%s", c.couponid, user.substring(Math.max(0, user.length() - 4))));
			o.addProperty("status", used ? "2" : "1");
			o.addProperty("city", shop.city);
			list.add(o);
		}
		JsonObject r = LhobaServer.ok();
		r.addProperty("total", String.valueOf(found.size()));
		r.add("lists", list);
		return r;
	}

	/** Records that scanid was invited by scanedid, once per pair; not oneself, not an unknown inviter. */
	static JsonObject findRecommend(Store st, Map<String, String> p) {
		String me = p.getOrDefault("scanid", ""), inviter = p.getOrDefault("scanedid", "");
		if (!st.users.containsKey(me))
			return LhobaServer.fail("请先登录");
		if (!st.users.containsKey(inviter))
			return LhobaServer.fail("推荐人不存在");
		if (me.equals(inviter))
			return LhobaServer.fail("不能推荐自己");
		List<String> invited = st.referrals.computeIfAbsent(inviter, k -> new ArrayList<String>());
		if (invited.contains(me))
			return LhobaServer.fail("已记录过该推荐");
		invited.add(me);
		return LhobaServer.ok("推荐成功");
	}
}
