// Part of the replacement for the app's backend server (stand-in, see README: stubs/server).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Server methods of a shop: details, favourites, evaluations, menu, promotions and coupons. */
class ShopMethods {
	static void register(LhobaServer s) {
		s.methods.put("sGetShopInfo", (p, city) -> shopInfo(s, p));
		s.methods.put("sCommentList", (p, city) -> commentList(s, p));
		s.methods.put("sCollectShop", (p, city) -> collect(s.store, p));
		s.methods.put("sCollectList", (p, city) -> collectList(s, p));
		s.methods.put("sGetDishesMenu", (p, city) -> dishesMenu(s, p));
		s.methods.put("sCouponList", (p, city) -> couponList(s, p));
		s.methods.put("sGetCoupon", (p, city) -> getCoupon(s.store, p));
	}

	static Store.Shop shop(Store st, String id) {
		for (Store.Shop shop : st.shops)
			if (shop.id.equals(id))
				return shop;
		return null;
	}

	/** Coupons of the shop still valid today. */
	static List<Store.Coupon> validCoupons(Store st, String shopid) {
		String today = LocalDate.now(st.clock).toString();
		List<Store.Coupon> found = new ArrayList<Store.Coupon>();
		for (Store.Coupon c : st.coupons)
			if (c.shopid.equals(shopid) && c.enddate.compareTo(today) >= 0)
				found.add(c);
		return found;
	}

	/** The page (offset from 1) of a list, or null past its end. */
	static <T> List<T> page(List<T> all, Map<String, String> p) {
		int from = ((int) StartMethods.num(p.getOrDefault("offset", "1")) - 1) * StartMethods.PAGE;
		return from < 0 || from >= all.size() ? null : all.subList(from, Math.min(all.size(), from + StartMethods.PAGE));
	}

	static JsonObject shopInfo(LhobaServer s, Map<String, String> p) {
		Store.Shop shop = shop(s.store, p.get("shopid"));
		if (shop == null)
			return LhobaServer.fail("商家信息不存在");
		JsonObject o = new JsonObject();
		o.addProperty("city", shop.city);
		o.addProperty("name", shop.name);
		o.addProperty("image", s.img(shop.photo));
		o.addProperty("service", shop.service);
		o.addProperty("environ", shop.environ);
		o.addProperty("taste", shop.taste);
		o.addProperty("point", shop.point);
		o.addProperty("address", shop.address);
		o.addProperty("spent", shop.spent);
		o.addProperty("notes", shop.notes);
		o.addProperty("coupons", validCoupons(s.store, shop.id).size());
		o.addProperty("lat", String.valueOf(shop.lat));
		o.addProperty("lng", String.valueOf(shop.lng));
		List<String> fav = s.store.favourites.get(p.getOrDefault("userid", ""));
		o.addProperty("iscollect", fav != null && fav.contains(shop.id) ? "1" : "0");
		JsonArray menu = new JsonArray();
		for (Store.Dish d : s.store.dishes) {
			if (!d.shopid.equals(shop.id))
				continue;
			JsonObject m = new JsonObject();
			m.addProperty("dish", d.dish);
			m.addProperty("photo", s.img(d.photo));
			menu.add(m);
		}
		o.addProperty("menu", menu.size());
		o.add("menulist", menu);
		o.addProperty("favourainfo", shop.favourainfo);
		o.addProperty("photo", s.img(shop.photo));
		for (int i = 0; i < shop.envirimg.size() && i < 5; i++)
			o.addProperty("envirimg" + (i + 1), s.img(shop.envirimg.get(i)));
		o.addProperty("shareurl", s.url("shop/" + shop.id));
		JsonObject r = LhobaServer.ok();
		r.add("info", o);
		return r;
	}

	/** One evaluation as sCommentList items carry it (also fits wsMyCommentList). */
	static JsonObject comment(LhobaServer s, Store.Comment c) {
		Store.Shop shop = shop(s.store, c.shopid);
		JsonObject o = new JsonObject();
		o.addProperty("userid", c.userid);
		o.addProperty("point", c.point);
		o.addProperty("date", c.date);
		o.addProperty("comment", c.comment);
		for (int i = 0; i < 3; i++)
			o.addProperty("image" + (i + 1), i < c.images.size() ? s.img(c.images.get(i)) : "");
		o.addProperty("city", c.city);
		o.addProperty("shopid", c.shopid);
		o.addProperty("shopname", shop == null ? "" : shop.name);
		o.addProperty("shopimg", shop == null ? "" : s.img(shop.photo));
		o.addProperty("shareurl", s.url("shop/" + c.shopid));
		return o;
	}

	/** The shop's evaluations, newest first, by page. */
	static JsonObject commentList(LhobaServer s, Map<String, String> p) {
		List<Store.Comment> found = new ArrayList<Store.Comment>();
		for (Store.Comment c : s.store.comments)
			if (c.shopid.equals(p.get("shopid")))
				found.add(c);
		Collections.reverse(found);
		found.sort(Comparator.comparing((Store.Comment c) -> c.date).reversed());
		List<Store.Comment> page = page(found, p);
		if (page == null)
			return LhobaServer.fail("暂无评价");
		JsonArray list = new JsonArray();
		for (Store.Comment c : page)
			list.add(comment(s, c));
		return LhobaServer.ok(list);
	}

	/** type 1 adds the shop to the user's favourites, 2 removes it. */
	static JsonObject collect(Store st, Map<String, String> p) {
		String user = p.getOrDefault("userid", ""), id = p.get("shopid");
		if (user.isEmpty())
			return LhobaServer.fail("请先登录");
		if (shop(st, id) == null)
			return LhobaServer.fail("商家信息不存在");
		List<String> fav = st.favourites.computeIfAbsent(user, k -> new ArrayList<String>());
		JsonObject r = LhobaServer.ok();
		if ("2".equals(p.get("type"))) {
			fav.remove(id);
			r.addProperty("info", "已取消关注");
		} else {
			if (!fav.contains(id))
				fav.add(id);
			r.addProperty("info", "关注成功");
		}
		return r;
	}

	/** The user's favourite shops, last added first, by page. */
	static JsonObject collectList(LhobaServer s, Map<String, String> p) {
		List<String> ids = new ArrayList<String>(s.store.favourites.getOrDefault(p.getOrDefault("userid", ""), new ArrayList<String>()));
		Collections.reverse(ids);
		List<String> page = page(ids, p);
		if (page == null)
			return LhobaServer.fail("暂无关注的商家");
		double lat = StartMethods.num(p.get("lat")), lng = StartMethods.num(p.get("lng"));
		JsonArray list = new JsonArray();
		for (String id : page)
			list.add(StartMethods.shopRow(s, shop(s.store, id), lat, lng, "shopid", "shopname"));
		return LhobaServer.ok(list);
	}

	/** The shop's dish types and dishes; a shop without dishes fails. */
	static JsonObject dishesMenu(LhobaServer s, Map<String, String> p) {
		Store.Shop shop = shop(s.store, p.get("shopid"));
		JsonArray list = new JsonArray();
		for (Store.Dish d : s.store.dishes) {
			if (!d.shopid.equals(p.get("shopid")))
				continue;
			JsonObject o = new JsonObject();
			o.addProperty("dishid", d.dishid);
			o.addProperty("dish", d.dish);
			o.addProperty("photo", s.img(d.photo));
			o.addProperty("price", d.price);
			o.addProperty("unit", d.unit);
			o.addProperty("type", d.type);
			o.addProperty("iscoupondish", d.iscoupondish);
			o.addProperty("discount", d.discount);
			o.addProperty("discountprompt", d.discountprompt);
			o.addProperty("isnumdec", d.isnumdec);
			list.add(o);
		}
		if (shop == null || list.size() == 0)
			return LhobaServer.fail("该商家暂无菜单");
		JsonObject r = LhobaServer.ok();
		r.addProperty("typeinfo", String.join(",", shop.dishtypes));
		r.add("lists", list);
		return r;
	}

	/** Valid coupons of one shop, or of every shop of the city, by page. */
	static JsonObject couponList(LhobaServer s, Map<String, String> p) {
		String shopid = p.getOrDefault("shopid", "");
		List<Store.Coupon> found = new ArrayList<Store.Coupon>();
		for (Store.Shop shop : s.store.shops)
			if (shopid.isEmpty() ? shop.city.equals(p.get("city")) : shop.id.equals(shopid))
				found.addAll(validCoupons(s.store, shop.id));
		List<Store.Coupon> page = page(found, p);
		if (page == null)
			return LhobaServer.fail("暂无优惠信息");
		JsonArray list = new JsonArray();
		for (Store.Coupon c : page) {
			JsonObject o = new JsonObject();
			o.addProperty("couponid", c.couponid);
			o.addProperty("shopid", c.shopid);
			o.addProperty("shopname", shop(s.store, c.shopid).name);
			o.addProperty("enddate", c.enddate);
			o.addProperty("notes", (c.couponname + " " + c.notes).trim());
			list.add(o);
		}
		return LhobaServer.ok(list);
	}

	/** Records a valid coupon for the user, once. */
	static JsonObject getCoupon(Store st, Map<String, String> p) {
		String user = p.getOrDefault("userid", ""), id = p.get("couponid");
		if (user.isEmpty())
			return LhobaServer.fail("请先登录");
		Store.Coupon coupon = null;
		for (Store.Coupon c : st.coupons)
			if (c.couponid.equals(id))
				coupon = c;
		if (coupon == null || !validCoupons(st, coupon.shopid).contains(coupon))
			return LhobaServer.fail("优惠券不存在或已过期");
		List<String> mine = st.userCoupons.computeIfAbsent(user, k -> new ArrayList<String>());
		if (mine.contains(id))
			return LhobaServer.fail("您已领取过该优惠券");
		mine.add(id);
		return LhobaServer.ok("领取成功");
	}
}
