// Part of the replacement for the app's backend server (stand-in, see README: stubs/server).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Server methods of paying a bill and writing evaluations. */
class PayMethods {
	static void register(LhobaServer s) {
		s.methods.put("sGetAllUserCoupon", (p, city) -> allUserCoupons(s.store, p));
		s.methods.put("sGetMyCoupon", (p, city) -> myCoupon(s.store, p));
		s.methods.put("sGetCouponInfo", (p, city) -> couponInfo(s.store, p));
		s.methods.put("sGetCarteStatus", (p, city) -> carteStatus(s.store, p));
		s.methods.put("sWeixinPay", (p, city) -> weixinPay(s.store, p));
		s.methods.put("wsAddComment", (p, city) -> addComment(s.store, p));
		s.methods.put("wsMyCommentList", (p, city) -> myComments(s, p));
	}

	/** The user's claimed coupons of the shop, valid and not yet spent, in claim order. */
	static List<Store.Coupon> usable(Store st, String userid, String shopid) {
		List<String> spent = st.usedCoupons.getOrDefault(userid, Collections.emptyList());
		List<Store.Coupon> found = new ArrayList<Store.Coupon>();
		for (String id : st.userCoupons.getOrDefault(userid, Collections.emptyList()))
			for (Store.Coupon c : ShopMethods.validCoupons(st, shopid))
				if (c.couponid.equals(id) && !spent.contains(id))
					found.add(c);
		return found;
	}

	/** How many usable claimed coupons of the shop its users hold (the request names no user). */
	static JsonObject allUserCoupons(Store st, Map<String, String> p) {
		int n = 0;
		for (String user : st.userCoupons.keySet())
			n += usable(st, user, p.getOrDefault("shopid", "")).size();
		JsonObject r = LhobaServer.ok();
		r.addProperty("userCoupons", String.valueOf(n));
		return r;
	}

	/** The user's first usable coupon of the shop. */
	static JsonObject myCoupon(Store st, Map<String, String> p) {
		List<Store.Coupon> mine = usable(st, p.getOrDefault("userid", ""), p.getOrDefault("shopid", ""));
		if (mine.isEmpty())
			return LhobaServer.fail("没有可用的优惠券");
		JsonObject r = LhobaServer.ok();
		r.addProperty("couponid", mine.get(0).couponid);
		return r;
	}

	static JsonObject couponInfo(Store st, Map<String, String> p) {
		for (Store.Coupon c : st.coupons)
			if (c.couponid.equals(p.get("couponid")) && c.shopid.equals(p.get("shopid"))) {
				JsonObject r = LhobaServer.ok();
				r.addProperty("usercouponid", c.couponid);
				r.addProperty("couponname", c.couponname);
				r.addProperty("coupontype", c.coupontype);
				r.addProperty("couponvalue", c.couponvalue);
				r.addProperty("coupondesc", c.notes);
				r.addProperty("validtime", c.enddate);
				r.addProperty("couponrestrictcost", c.couponrestrictcost);
				return r;
			}
		return LhobaServer.fail("优惠券不存在");
	}

	/**
	 * A payable carte's bill; its owner's first usable coupon applies when the coupon dishes reach the coupon's
	 * least spend.
	 */
	static JsonObject carteStatus(Store st, Map<String, String> p) {
		Store.Carte c = MyCarteMethods.carte(st, p);
		if (c == null)
			return LhobaServer.fail("订单不存在");
		if (!c.status.equals("1"))
			return LhobaServer.fail(c.status.equals("9") ? "该订单已支付" : "该订单不能支付");
		JsonObject bill = MyCarteMethods.amount(st, p);
		double can = StartMethods.num(bill.get("amountCanCoupon").getAsString());
		List<Store.Coupon> mine = usable(st, c.owner, c.shopid);
		Store.Coupon coupon = mine.isEmpty() || StartMethods.num(mine.get(0).couponrestrictcost) > can ? null : mine.get(0);
		JsonObject r = LhobaServer.ok();
		r.addProperty("carteid", c.carteid);
		r.addProperty("step", c.status);
		r.addProperty("amount", bill.get("amountDiscount").getAsString());
		r.addProperty("available", String.valueOf(coupon != null));
		if (coupon != null) {
			r.addProperty("couponMode", coupon.coupontype);
			r.addProperty("couponValue", coupon.couponvalue);
		}
		return r;
	}

	/** Makes a prepay id for a payable carte; out_trade_no is "city-shopid-orderid-carteid", total_fee in fen. */
	static JsonObject weixinPay(Store st, Map<String, String> p) {
		String[] no = p.getOrDefault("out_trade_no", "").split("-", -1);
		Store.Carte c = no.length < 4 ? null : CarteMethods.carte(st, no[no.length - 1]);
		JsonObject r = new JsonObject();
		String error = c == null || !c.shopid.equals(no[1]) ? "订单不存在" : !c.status.equals("1") ? "该订单不能支付"
				: !p.getOrDefault("total_fee", "").matches("[1-9][0-9]*") ? "金额不正确" : null;
		if (error != null) {
			r.addProperty("return_code", "FAIL");
			r.addProperty("err_code_des", error);
			return r;
		}
		c.prepay = "wx" + c.carteid + "-" + p.get("total_fee") + "-" + System.currentTimeMillis();
		r.addProperty("return_code", "SUCCESS");
		r.addProperty("prepay_id", c.prepay);
		return r;
	}

	/**
	 * Stores an evaluation of the user's reservation (type 0, orderid) or carte (type 1, orderid is the carteid),
	 * once, with its photos (Base64 JPEG image1-3), and marks the reservation evaluated.
	 */
	static JsonObject addComment(Store st, Map<String, String> p) {
		String u = p.getOrDefault("userid", ""), id = p.getOrDefault("orderid", "");
		if (!st.users.containsKey(u))
			return LhobaServer.fail("请先登录");
		Store.Order o = null;
		if ("0".equals(p.get("type"))) {
			o = ReservationMethods.order(st, p);
			if (o == null || !o.shopid.equals(p.get("shopid")))
				return LhobaServer.fail("预约不存在");
		} else {
			Store.Carte c = CarteMethods.carte(st, id);
			if (c == null || !c.shopid.equals(p.get("shopid")) || !MyCarteMethods.member(c, u))
				return LhobaServer.fail("订单不存在");
		}
		for (Store.Comment m : st.comments)
			if (m.orderid.equals(id) && m.userid.equals(u))
				return LhobaServer.fail("您已评价过该订单");
		Store.Comment m = new Store.Comment();
		m.shopid = p.get("shopid");
		m.city = p.getOrDefault("city", "");
		m.userid = u;
		m.orderid = id;
		m.point = p.getOrDefault("point", "5");
		m.service = p.getOrDefault("service", "5");
		m.environ = p.getOrDefault("environ", "5");
		m.taste = p.getOrDefault("taste", "5");
		m.comment = p.getOrDefault("comment", "");
		m.date = LocalDate.now(st.clock).toString();
		for (int i = 1; i <= 3; i++)
			if (!p.getOrDefault("image" + i, "").isEmpty()) {
				String name = "comment" + st.comments.size() + "-" + i + ".jpg";
				st.photos.put(name, Base64.getMimeDecoder().decode(p.get("image" + i)));
				m.images.add(name);
			}
		st.comments.add(m);
		if (o != null)
			o.iscomment = "1";
		return LhobaServer.ok("评价成功");
	}

	/** The user's evaluations, newest first, by page. */
	static JsonObject myComments(LhobaServer s, Map<String, String> p) {
		String u = p.getOrDefault("userid", "");
		if (!s.store.users.containsKey(u))
			return LhobaServer.fail("请先登录");
		List<Store.Comment> found = new ArrayList<Store.Comment>();
		for (Store.Comment c : s.store.comments)
			if (c.userid.equals(u))
				found.add(0, c);
		List<Store.Comment> page = ShopMethods.page(found, p);
		if (page == null)
			return LhobaServer.fail("暂无评价");
		JsonArray list = new JsonArray();
		for (Store.Comment c : page)
			list.add(ShopMethods.comment(s, c));
		return LhobaServer.ok(list);
	}
}
