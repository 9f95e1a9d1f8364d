// Part of the replacement for the app's backend server (stand-in, see README: stubs/server).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.Locale;
import java.util.Map;

/** Server methods of a dine-in carte at the table: open, join, add dishes, review its round and change quantities. */
class CarteMethods {
	static void register(LhobaServer s) {
		s.methods.put("sDineALaCarte", (p, city) -> open(s.store, p));
		s.methods.put("sDineALaCarteOrder", (p, city) -> open(s.store, p));
		s.methods.put("sJoinNow", (p, city) -> join(s.store, p));
		s.methods.put("sAddDishes", (p, city) -> addDishes(s.store, p));
		s.methods.put("sGetDishesList", (p, city) -> dishesList(s, p));
		s.methods.put("sChangeCarteInfo", (p, city) -> changeNum(s.store, p));
	}

	static Store.Carte carte(Store st, String carteid) {
		for (Store.Carte c : st.cartes)
			if (c.carteid.equals(carteid))
				return c;
		return null;
	}

	static Store.Dish dish(Store st, String dishid) {
		for (Store.Dish d : st.dishes)
			if (d.dishid.equals(dishid))
				return d;
		return null;
	}

	/** The open carte (not cancelled or paid) of the shop that the user opened or joined, else null. */
	static Store.Carte mine(Store st, Map<String, String> p) {
		Store.Carte c = carte(st, p.getOrDefault("carteid", ""));
		String u = p.getOrDefault("userid", "");
		if (c == null || !c.shopid.equals(p.get("shopid")) || c.status.equals("2") || c.status.equals("9")
				|| !(c.owner.equals(u) || c.members.contains(u)))
			return null;
		return c;
	}

	static JsonObject answer(Store.Carte c, String info) {
		JsonObject r = LhobaServer.ok(info);
		r.addProperty("carteid", c.carteid);
		r.addProperty("addition", String.valueOf(c.addition));
		r.addProperty("room", c.room);
		r.addProperty("people", c.people);
		return r;
	}

	/** sDineALaCarte / sDineALaCarteOrder: a new carte at the table, owned by the user; tied to a reservation. */
	static JsonObject open(Store st, Map<String, String> p) {
		String userid = p.getOrDefault("userid", "");
		if (!st.users.containsKey(userid))
			return LhobaServer.fail("请先登录");
		Store.Shop shop = ShopMethods.shop(st, p.get("shopid"));
		if (shop == null)
			return LhobaServer.fail("商家信息不存在");
		int max = 0;
		for (Store.Carte x : st.cartes)
			max = Math.max(max, Integer.parseInt(x.carteid));
		Store.Carte c = new Store.Carte();
		c.carteid = String.valueOf(max + 1);
		c.shopid = shop.id;
		c.city = shop.city;
		c.owner = userid;
		c.room = p.getOrDefault("seat", "");
		c.people = p.getOrDefault("people", "").isEmpty() ? "1" : p.get("people");
		c.isprecarte = p.getOrDefault("isprecarte", "0");
		LocalDateTime now = LocalDateTime.now(st.clock);
		c.date = now.toLocalDate().toString();
		c.time = String.format(Locale.ROOT, "%d:%02d", now.getHour(), now.getMinute());
		for (Store.Order o : st.orders)
			if (o.orderid.equals(p.get("orderid")) && o.userid.equals(userid)) {
				c.orderid = o.orderid;
				o.carteid = c.carteid;
				o.cartestatus = "15";
			}
		st.cartes.add(c);
		return answer(c, "开台成功");
	}

	/** sJoinNow: the user joins the open carte (the owner just reopens it). */
	static JsonObject join(Store st, Map<String, String> p) {
		Store.Carte c = carte(st, p.getOrDefault("carteid", ""));
		String userid = p.getOrDefault("userid", "");
		if (!st.users.containsKey(userid))
			return LhobaServer.fail("请先登录");
		if (c == null || !c.shopid.equals(p.get("shopid")) || c.status.equals("2") || c.status.equals("9"))
			return LhobaServer.fail("订单不存在或已结束");
		if (!c.owner.equals(userid) && !c.members.contains(userid))
			c.members.add(userid);
		return answer(c, "加入成功");
	}

	/** sAddDishes: dishes "<dishid>:<num>:<price>[,…]" into the open round, merged per dish. */
	static JsonObject addDishes(Store st, Map<String, String> p) {
		Store.Carte c = mine(st, p);
		if (c == null)
			return LhobaServer.fail("订单不存在或已结束");
		for (String item : p.getOrDefault("dishes", "").split(",")) {
			String[] f = item.split(":");
			Store.Dish d = dish(st, f[0]);
			if (d == null || !d.shopid.equals(c.shopid))
				return LhobaServer.fail("菜品不存在");
			Store.Line line = null;
			for (Store.Line l : c.lines)
				if (l.addition == c.addition && l.dishid.equals(d.dishid))
					line = l;
			if (line == null) {
				line = new Store.Line();
				line.dishid = d.dishid;
				line.userid = p.get("userid");
				line.addition = c.addition;
				c.lines.add(line);
			}
			line.num += f.length > 1 ? StartMethods.num(f[1]) : 1;
		}
		return LhobaServer.ok();
	}

	/** sGetDishesList: the dishes of one round (default the open one) with count and amount. */
	static JsonObject dishesList(LhobaServer s, Map<String, String> p) {
		Store st = s.store;
		Store.Carte c = carte(st, p.getOrDefault("carteid", ""));
		String userid = p.getOrDefault("userid", "");
		if (c == null || !c.shopid.equals(p.get("shopid")) || !(c.owner.equals(userid) || c.members.contains(userid)))
			return LhobaServer.fail("订单不存在");
		String a = p.getOrDefault("addition", "");
		int addition = a.isEmpty() ? c.addition : Integer.parseInt(a);
		double amount = 0;
		int total = 0;
		JsonArray list = new JsonArray();
		for (Store.Line l : c.lines) {
			if (l.addition != addition)
				continue;
			Store.Dish d = dish(st, l.dishid);
			amount += StartMethods.num(d.price) * l.num;
			total += "0".equals(d.isnumdec) ? (int) l.num : 1;
			list.add(dishRow(s, d, l.num));
		}
		return dishList(st, c, userid, list, amount, total, addition == c.addition && c.status.matches("[01]"));
	}

	/** A dish row of a carte's list, n of it (weighed dishes by weight). */
	static JsonObject dishRow(LhobaServer s, Store.Dish d, double n) {
		boolean weighed = !"0".equals(d.isnumdec);
		JsonObject o = new JsonObject();
		o.addProperty("dishid", d.dishid);
		o.addProperty("dish", d.dish);
		o.addProperty("photo", s.img(d.photo));
		o.addProperty("price", d.price);
		o.addProperty("unit", d.unit);
		o.addProperty("type", d.type);
		o.addProperty("num", weighed ? String.valueOf(n) : String.valueOf((int) n));
		o.addProperty("isnumdec", weighed ? "1" : "0");
		return o;
	}

	/** A carte's dish list answer: its rows with count and amount, and the carte as the ordering screens read it. */
	static JsonObject dishList(Store st, Store.Carte c, String userid, JsonArray list, double amount, int total, boolean canadd) {
		Store.User owner = st.users.get(c.owner);
		JsonObject r = LhobaServer.ok();
		r.addProperty("amount", MyCarteMethods.money(amount));
		r.addProperty("total", String.valueOf(total));
		r.addProperty("canadd", canadd ? "1" : "0");
		r.addProperty("status", c.status);
		r.addProperty("isowner", c.owner.equals(userid) ? "1" : "0");
		r.addProperty("room", c.room);
		r.addProperty("people", c.people);
		r.addProperty("orderid", c.orderid);
		r.addProperty("isprecarte", c.isprecarte);
		r.addProperty("waiter", owner == null || owner.name.isEmpty() ? c.owner : owner.name);
		r.addProperty("calmode", ShopMethods.shop(st, c.shopid).calmode);
		r.addProperty("predate", c.predate);
		r.addProperty("pretime", c.pretime);
		r.add("dishlist", list);
		return r;
	}

	/** sChangeCarteInfo: sets a dish's quantity in the open round; 0 takes it off. */
	static JsonObject changeNum(Store st, Map<String, String> p) {
		Store.Carte c = mine(st, p);
		if (c == null)
			return LhobaServer.fail("订单不存在或已结束");
		if (!String.valueOf(c.addition).equals(p.get("addition")))
			return LhobaServer.fail("已下单的菜品不能修改");
		double num = StartMethods.num(p.get("num"));
		for (Store.Line l : c.lines)
			if (l.addition == c.addition && l.dishid.equals(p.get("dishid"))) {
				l.num = num;
				if (num <= 0)
					c.lines.remove(l);
				return LhobaServer.ok();
			}
		return LhobaServer.fail("菜品不存在");
	}
}
