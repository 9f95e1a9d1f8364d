// Part of the replacement for the app's backend server (stand-in, see README: stubs/server).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Server methods of reservations: create, list, cancel, record the spend. */
class ReservationMethods {

	static void register(LhobaServer s) {
		s.methods.put("sCreateOrder", (p, city) -> create(s.store, p));
		s.methods.put("sCurrentOrderCarte", (p, city) -> list(s.store, p, true));
		s.methods.put("sHistoryOrderCarte", (p, city) -> list(s.store, p, false));
		s.methods.put("sCancelOrderCarte", (p, city) -> cancel(s.store, p));
		s.methods.put("sSpendRecordCarte", (p, city) -> spend(s.store, p));
	}

	/** The user's reservation p.orderid, or null. */
	static Store.Order order(Store st, Map<String, String> p) {
		for (Store.Order o : st.orders)
			if (o.orderid.equals(p.get("orderid")) && o.userid.equals(p.get("userid")))
				return o;
		return null;
	}

	/** Still confirming or booked, and no carte ordered on it yet. */
	static boolean cancellable(Store.Order o) {
		return (o.status.equals("0") || o.status.equals("1")) && o.carteid.isEmpty();
	}

	/**
	 * A new reservation for a shop by id (the shop gives the city). The shop's back office is not part
	 * of the app: the replacement plays the shop here and confirms the booking at once (booked, may pre-order).
	 */
	static JsonObject create(Store st, Map<String, String> p) {
		Store.Shop shop = ShopMethods.shop(st, p.getOrDefault("shopid", ""));
		if (shop == null)
			return LhobaServer.fail("商家不存在");
		if (!st.users.containsKey(p.get("userid")))
			return LhobaServer.fail("请先登录");
		if (LocalDate.parse(p.get("date")).isBefore(LocalDate.now(st.clock)))
			return LhobaServer.fail("预约日期已过");
		Store.Order o = new Store.Order();
		o.orderid = LocalDate.now(st.clock).format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", st.orders.size() + 1);
		o.userid = p.get("userid");
		o.shopid = shop.id;
		o.city = shop.city;
		o.date = p.get("date");
		o.time = p.get("time");
		o.dinner = p.get("dinner");
		o.people = p.get("seat");
		o.name = p.get("name");
		o.phone = p.get("phone");
		o.notes = p.getOrDefault("notes", "");
		o.status = "1";
		o.cartestatus = "11";
		st.orders.add(o);
		JsonObject r = LhobaServer.ok("预约成功");
		r.addProperty("orderid", o.orderid);
		return r;
	}

	/** The user's reservations from today on (current, soonest first) or before today (history, newest first), by page. */
	static JsonObject list(Store st, Map<String, String> p, boolean current) {
		String today = LocalDate.now(st.clock).toString();
		List<Store.Order> found = new ArrayList<Store.Order>();
		for (Store.Order o : st.orders)
			if (o.userid.equals(p.get("userid")) && o.date.compareTo(today) >= 0 == current)
				found.add(o);
		Comparator<Store.Order> when = Comparator.comparing(o -> String.format("%s %5s", o.date, o.time));
		found.sort(current ? when : when.reversed());
		List<Store.Order> page = ShopMethods.page(found, p);
		if (page == null)
			return LhobaServer.fail("没有更多预约");
		JsonArray list = new JsonArray();
		for (Store.Order o : page) {
			Store.Shop shop = ShopMethods.shop(st, o.shopid);
			Store.Carte carte = null;
			for (Store.Carte c : st.cartes)
				if (c.carteid.equals(o.carteid))
					carte = c;
			JsonObject i = new JsonObject();
			i.addProperty("orderid", o.orderid);
			i.addProperty("phone", shop.phone);
			i.addProperty("shopname", shop.name);
			i.addProperty("date", o.date);
			i.addProperty("time", o.time);
			i.addProperty("dinner", o.dinner);
			i.addProperty("seat", o.people);
			i.addProperty("status", o.status);
			i.addProperty("shopid", o.shopid);
			i.addProperty("city", o.city);
			i.addProperty("iscomment", o.iscomment);
			i.addProperty("cancel", cancellable(o) ? "1" : "0");
			i.addProperty("cartestatus", o.cartestatus);
			i.addProperty("carteid", o.carteid);
			i.addProperty("room", carte == null ? "" : carte.room);
			i.addProperty("addition", carte == null ? "" : String.valueOf(carte.addition));
			i.addProperty("allcartestatus", carte == null ? "" : carte.status);
			list.add(i);
		}
		return LhobaServer.ok(list);
	}

	/** The customer cancels: status 5. */
	static JsonObject cancel(Store st, Map<String, String> p) {
		Store.Order o = order(st, p);
		if (o == null)
			return LhobaServer.fail("预约不存在");
		if (!cancellable(o))
			return LhobaServer.fail("该预约已不能取消");
		o.status = "5";
		o.cartestatus = "2";
		return LhobaServer.ok("预约已取消");
	}

	/** Records the visit of a booked reservation: consumed, with its people and amount. */
	static JsonObject spend(Store st, Map<String, String> p) {
		Store.Order o = order(st, p);
		if (o == null)
			return LhobaServer.fail("预约不存在");
		if (!o.status.equals("1"))
			return LhobaServer.fail("预约未成功，不能记录消费");
		if (Integer.parseInt(p.get("people")) < 1 || StartMethods.num(p.get("spent")) <= 0)
			return LhobaServer.fail("请输入人数和消费金额");
		o.status = "9";
		o.cartestatus = "13";
		o.people = p.get("people");
		o.spent = p.get("spent");
		return LhobaServer.ok("消费已记录");
	}
}
