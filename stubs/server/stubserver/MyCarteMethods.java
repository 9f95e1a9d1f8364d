// Part of the replacement for the app's backend server (stand-in, see README: stubs/server).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Server methods of my cartes and orders: the ordering hub, order history and unpaid bills, a carte's dishes,
 * placing its round, cancelling it, its amounts, reservation and payment info.
 */
class MyCarteMethods {

	static void register(LhobaServer s) {
		s.methods.put("sMyCarteList", (p, city) -> myCartes(s.store, p));
		s.methods.put("sGetOrderRoom", (p, city) -> orderRoom(s.store, p));
		s.methods.put("sDelectMyCarte", (p, city) -> delete(s.store, p));
		s.methods.put("sHistoryCarte", (p, city) -> history(s.store, p));
		s.methods.put("sGetAllDishesList", (p, city) -> allDishes(s, p));
		s.methods.put("sGetCarteAmount", (p, city) -> amount(s.store, p));
		s.methods.put("sDineAddition", (p, city) -> placeRound(s.store, p));
		s.methods.put("sCancelAllCarte", (p, city) -> cancel(s.store, p));
		s.methods.put("sGetCarteDetail", (p, city) -> detail(s.store, p));
		s.methods.put("sGetPayInfo", (p, city) -> payInfo(s.store, p));
	}

	static boolean member(Store.Carte c, String userid) {
		return c.owner.equals(userid) || c.members.contains(userid);
	}

	/** Neither cancelled (2) nor paid (9). */
	static boolean open(Store.Carte c) {
		return c.status.equals("0") || c.status.equals("1");
	}

	/** The carte p.carteid of shop p.shopid, or null. */
	static Store.Carte carte(Store st, Map<String, String> p) {
		Store.Carte c = CarteMethods.carte(st, p.getOrDefault("carteid", ""));
		return c == null || !c.shopid.equals(p.get("shopid")) ? null : c;
	}

	/** A reservation that had this carte may order again. */
	static void unlink(Store st, Store.Carte c) {
		for (Store.Order o : st.orders)
			if (o.carteid.equals(c.carteid)) {
				o.carteid = "";
				o.cartestatus = "11";
			}
	}

	static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	/** The user's open cartes, newest first, and their booked reservations from today on that have no carte. */
	static JsonObject myCartes(Store st, Map<String, String> p) {
		String u = p.getOrDefault("userid", "");
		if (!st.users.containsKey(u))
			return LhobaServer.fail("请先登录");
		JsonArray cartes = new JsonArray();
		for (int i = st.cartes.size() - 1; i >= 0; i--) {
			Store.Carte c = st.cartes.get(i);
			if (!member(c, u) || !open(c))
				continue;
			JsonObject o = new JsonObject();
			o.addProperty("carteid", c.carteid);
			o.addProperty("addition", String.valueOf(c.addition));
			o.addProperty("shopid", c.shopid);
			o.addProperty("shopname", ShopMethods.shop(st, c.shopid).name);
			o.addProperty("city", c.city);
			o.addProperty("date", c.date);
			o.addProperty("time", c.time);
			o.addProperty("isowner", c.owner.equals(u) ? "1" : "0");
			o.addProperty("isprecarte", c.isprecarte);
			cartes.add(o);
		}
		String today = LocalDate.now(st.clock).toString();
		JsonArray orders = new JsonArray();
		for (Store.Order r : st.orders) {
			if (!r.userid.equals(u) || !r.status.equals("1") || !r.carteid.isEmpty() || r.date.compareTo(today) < 0)
				continue;
			JsonObject o = new JsonObject();
			o.addProperty("orderid", r.orderid);
			o.addProperty("shopid", r.shopid);
			o.addProperty("shopname", ShopMethods.shop(st, r.shopid).name);
			o.addProperty("city", r.city);
			o.addProperty("date", r.date);
			o.addProperty("time", r.time);
			orders.add(o);
		}
		JsonObject r = LhobaServer.ok();
		r.addProperty("cartenum", cartes.size());
		r.add("cartelist", cartes);
		r.addProperty("ordernum", orders.size());
		r.add("orderlist", orders);
		return r;
	}

	/** Table (room) and people (seat) of the user's carte, or of the reservation when carteid is empty. */
	static JsonObject orderRoom(Store st, Map<String, String> p) {
		String u = p.getOrDefault("userid", ""), carteid = p.getOrDefault("carteid", "");
		JsonObject r = LhobaServer.ok();
		if (!carteid.isEmpty()) {
			Store.Carte c = carte(st, p);
			if (c == null || !member(c, u))
				return LhobaServer.fail("订单不存在");
			r.addProperty("room", c.room);
			r.addProperty("seat", c.people);
		} else {
			Store.Order o = ReservationMethods.order(st, p);
			if (o == null || !o.shopid.equals(p.get("shopid")))
				return LhobaServer.fail("预约不存在");
			r.addProperty("room", "");
			r.addProperty("seat", o.people);
		}
		return r;
	}

	/** The owner cancels the open carte; anyone else who joined it leaves it. */
	static JsonObject delete(Store st, Map<String, String> p) {
		String u = p.getOrDefault("userid", "");
		Store.Carte c = carte(st, p);
		if (c == null || !member(c, u))
			return LhobaServer.fail("订单不存在");
		if (!c.owner.equals(u)) {
			c.members.remove(u);
		} else if (open(c)) {
			c.status = "2";
			unlink(st, c);
		} else {
			return LhobaServer.fail("该订单已结束，不能删除");
		}
		return LhobaServer.ok("删除成功");
	}

	/** The user's cartes, newest first, by page; hiskbn 1: only the payable ones. */
	static JsonObject history(Store st, Map<String, String> p) {
		String u = p.getOrDefault("userid", "");
		if (!st.users.containsKey(u))
			return LhobaServer.fail("请先登录");
		boolean unpaid = "1".equals(p.get("hiskbn"));
		List<Store.Carte> found = new ArrayList<Store.Carte>();
		for (int i = st.cartes.size() - 1; i >= 0; i--) {
			Store.Carte c = st.cartes.get(i);
			if (member(c, u) && (!unpaid || c.status.equals("1")))
				found.add(c);
		}
		List<Store.Carte> page = ShopMethods.page(found, p);
		if (page == null)
			return LhobaServer.fail("没有更多订单");
		JsonArray list = new JsonArray();
		for (Store.Carte c : page) {
			String commented = "0";
			for (Store.Comment m : st.comments)
				if (m.orderid.equals(c.carteid) && m.userid.equals(u))
					commented = "1";
			JsonObject o = new JsonObject();
			o.addProperty("orderid", c.orderid.isEmpty() ? "0" : c.orderid);
			o.addProperty("shopname", ShopMethods.shop(st, c.shopid).name);
			o.addProperty("date", c.date);
			o.addProperty("time", c.time);
			o.addProperty("iscomment", commented);
			o.addProperty("shopid", c.shopid);
			o.addProperty("city", c.city);
			o.addProperty("carteid", c.carteid);
			o.addProperty("addition", String.valueOf(c.addition));
			o.addProperty("status", c.status);
			o.addProperty("paymode", c.paymode);
			o.addProperty("room", c.room);
			o.addProperty("people", c.people);
			o.addProperty("isprecarte", c.isprecarte);
			o.addProperty("predate", c.predate);
			o.addProperty("pretime", c.pretime);
			list.add(o);
		}
		return LhobaServer.ok(list);
	}

	/** Every round's dishes, one dish a row per round, a blank row between rounds; count and amount of all. */
	static JsonObject allDishes(LhobaServer s, Map<String, String> p) {
		Store st = s.store;
		String u = p.getOrDefault("userid", "");
		Store.Carte c = carte(st, p);
		if (c == null || !member(c, u))
			return LhobaServer.fail("订单不存在");
		double amount = 0;
		int total = 0;
		JsonArray list = new JsonArray();
		for (int a = 1; a <= c.addition; a++) {
			Map<String, Double> nums = new LinkedHashMap<String, Double>();
			for (Store.Line l : c.lines)
				if (l.addition == a && l.num > 0)
					nums.merge(l.dishid, l.num, Double::sum);
			if (nums.isEmpty())
				continue;
			if (list.size() > 0) {
				JsonObject gap = new JsonObject();
				for (String k : new String[] { "dishid", "dish", "photo", "price", "unit", "type", "num" })
					gap.addProperty(k, "");
				gap.addProperty("isnumdec", 0);
				list.add(gap);
			}
			for (Map.Entry<String, Double> e : nums.entrySet()) {
				Store.Dish d = CarteMethods.dish(st, e.getKey());
				amount += StartMethods.num(d.price) * e.getValue();
				total += "0".equals(d.isnumdec) ? (int) (double) e.getValue() : 1;
				list.add(CarteMethods.dishRow(s, d, e.getValue()));
			}
		}
		return CarteMethods.dishList(st, c, u, list, amount, total, open(c));
	}

	/** The placed rounds' bill: coupon dishes and the rest at their discount, and the whole at list and discounted price. */
	static JsonObject amount(Store st, Map<String, String> p) {
		Store.Carte c = carte(st, p);
		if (c == null)
			return LhobaServer.fail("订单不存在");
		double can = 0, cannot = 0, list = 0;
		for (Store.Line l : c.lines) {
			if (l.addition >= c.addition)
				continue;
			Store.Dish d = CarteMethods.dish(st, l.dishid);
			double price = StartMethods.num(d.price) * l.num;
			list += price;
			if ("1".equals(d.iscoupondish))
				can += price * StartMethods.num(d.discount);
			else
				cannot += price * StartMethods.num(d.discount);
		}
		JsonObject r = LhobaServer.ok();
		r.addProperty("amountCanCoupon", money(can));
		r.addProperty("amountNoCanCoupon", money(cannot));
		r.addProperty("amountDiscount", money(can + cannot));
		r.addProperty("amountNoDiscount", money(list));
		return r;
	}

	/**
	 * The owner places the open round: the carte becomes payable, later dishes go into the next round, a reservation
	 * shows its dishes ordered. Table, people and a pre-order's meal time are taken when sent (the order dialog sends them).
	 */
	static JsonObject placeRound(Store st, Map<String, String> p) {
		Store.Carte c = carte(st, p);
		if (c == null || !member(c, p.getOrDefault("userid", "")))
			return LhobaServer.fail("订单不存在");
		if (!c.owner.equals(p.get("userid")))
			return LhobaServer.fail("只有点菜人可以下单");
		if (!open(c))
			return LhobaServer.fail("该订单已结束");
		boolean any = false;
		for (Store.Line l : c.lines)
			any |= l.addition == c.addition && l.num > 0;
		if (!any)
			return LhobaServer.fail("还没有点菜");
		c.room = p.getOrDefault("seat", "").isEmpty() ? c.room : p.get("seat");
		c.people = p.getOrDefault("people", "").isEmpty() ? c.people : p.get("people");
		boolean pre = "1".equals(p.get("isprecarte"));
		c.predate = !pre || p.getOrDefault("predate", "").isEmpty() ? c.predate : p.get("predate");
		c.pretime = !pre || p.getOrDefault("pretime", "").isEmpty() ? c.pretime : p.get("pretime");
		c.addition++;
		c.status = "1";
		for (Store.Order o : st.orders)
			if (o.carteid.equals(c.carteid))
				o.cartestatus = "12";
		return LhobaServer.ok("下单成功");
	}

	/** The owner cancels the whole unpaid carte. */
	static JsonObject cancel(Store st, Map<String, String> p) {
		Store.Carte c = carte(st, p);
		if (c == null)
			return LhobaServer.fail("订单不存在");
		if (!c.owner.equals(p.get("ownerid")))
			return LhobaServer.fail("只有点菜人可以取消订单");
		if (!open(c))
			return LhobaServer.fail("该订单已结束，不能取消");
		c.status = "2";
		unlink(st, c);
		return LhobaServer.ok("订单已取消");
	}

	/** Table and times of the carte: the pre-order's meal, and the reservation's (else the opening) date and time. */
	static JsonObject detail(Store st, Map<String, String> p) {
		Store.Carte c = carte(st, p);
		if (c == null)
			return LhobaServer.fail("订单不存在");
		String date = c.date, time = c.time;
		for (Store.Order o : st.orders)
			if (o.orderid.equals(c.orderid)) {
				date = o.date;
				time = o.time;
			}
		JsonObject r = LhobaServer.ok();
		r.addProperty("room", c.room);
		r.addProperty("isprecarte", c.isprecarte);
		r.addProperty("premealdate", c.predate);
		r.addProperty("premealtime", c.pretime);
		r.addProperty("mealdate", date);
		r.addProperty("mealtime", time);
		return r;
	}

	/** How a paid carte was paid and its bill. */
	static JsonObject payInfo(Store st, Map<String, String> p) {
		Store.Carte c = carte(st, p);
		if (c == null)
			return LhobaServer.fail("订单不存在");
		if (!c.status.equals("9"))
			return LhobaServer.fail("该订单尚未支付");
		String[] modes = { "支付宝", "微信支付", "银联", "现金" };
		JsonObject bill = amount(st, p);
		JsonObject r = LhobaServer.ok();
		r.addProperty("content", "支付方式：" + modes[Integer.parseInt(c.paymode)] + "\n消费金额："
				+ bill.get("amountDiscount").getAsString() + "元");
		return r;
	}
}
