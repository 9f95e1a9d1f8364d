// Part of the replacement for the app's backend server (stand-in, see README: stubs/server).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Start-up methods: sGetSysData, sCheckVersion, sSendData, sAdList, sGetShopList, sLogin, sGetValidateCode.
 */
class StartMethods {

	/** Shops per sGetShopList page. */
	static final int PAGE = 10;

	static void register(LhobaServer s) {
		s.methods.put("sGetSysData", (p, city) -> sysData(s, p));
		s.methods.put("sCheckVersion", (p, city) -> checkVersion(s, p));
		s.methods.put("sSendData", (p, city) -> {
			s.store.pings.add(new HashMap<String, String>(p));
			return LhobaServer.ok();
		});
		s.methods.put("sAdList", (p, city) -> adList(s, p));
		s.methods.put("sGetShopList", (p, city) -> shopList(s, p));
		s.methods.put("sLogin", (p, city) -> login(s.store, p));
		s.methods.put("sGetValidateCode", (p, city) -> {
			String code = String.format("%06d", new Random().nextInt(1000000));
			s.store.codes.put(p.get("userid"), code);
			JsonObject r = LhobaServer.ok();
			r.addProperty("validatecode", code);
			r.addProperty("info", "验证码已发送");
			return r;
		});
	}

	/** Number from a request or data string; empty is 0. */
	static double num(String v) {
		return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
	}

	/** The whole system data unless the client already has this dataver (its URLs name this server's port). */
	static JsonObject sysData(LhobaServer s, Map<String, String> p) {
		Store st = s.store;
		String dataver = st.dataver + "." + s.port();
		JsonObject r = new JsonObject();
		if (dataver.equals(p.get("dataver"))) {
			r.addProperty("status", "0");
			return r;
		}
		r.addProperty("status", "1");
		r.add("citylist", new Gson().toJsonTree(st.cities));
		Set<String> cuisines = new LinkedHashSet<String>();
		for (Store.Shop shop : st.shops)
			cuisines.add(shop.cuisine);
		r.addProperty("cuisine", String.join(",", cuisines));
		r.add("price", new Gson().toJsonTree(st.price));
		JsonObject option = new JsonObject();
		option.addProperty("img", s.img(st.option.get("img")));
		option.addProperty("txt", s.url("page/" + st.option.get("page") + ".html"));
		r.addProperty("option", option.toString());
		r.addProperty("ad", st.ad);
		r.addProperty("dataver", dataver);
		return r;
	}

	/** Offers the apk when the server's version is above appver. */
	static JsonObject checkVersion(LhobaServer s, Map<String, String> p) {
		String[] have = p.getOrDefault("appver", "0").split("\\.");
		String[] latest = s.store.version.split("\\.");
		int cmp = 0;
		for (int i = 0; cmp == 0 && i < Math.max(have.length, latest.length); i++)
			cmp = Double.compare(i < latest.length ? num(latest[i]) : 0, i < have.length ? num(have[i]) : 0);
		JsonObject r = new JsonObject();
		r.addProperty("newver", cmp > 0 ? s.store.version : "0");
		if (cmp > 0)
			r.addProperty("apkurl", s.url("apk/lhoba-" + s.store.version + ".apk"));
		return r;
	}

	static JsonObject adList(LhobaServer s, Map<String, String> p) {
		JsonArray list = new JsonArray();
		for (Store.Ad ad : s.store.ads) {
			if (!ad.city.equals(p.get("city")))
				continue;
			JsonObject o = new JsonObject();
			o.addProperty("txt", ad.txt);
			o.addProperty("img", s.img(ad.img));
			o.addProperty("url", ad.url.isEmpty() ? "" : s.url("page/" + ad.url + ".html"));
			o.addProperty("city", ad.city);
			o.addProperty("shopid", ad.shopid);
			list.add(o);
		}
		return LhobaServer.ok(list);
	}

	/** Shops of the city within the spend range, cuisine, keyword and distance, nearest first, by page. */
	static JsonObject shopList(LhobaServer s, Map<String, String> p) {
		Store st = s.store;
		String city = p.getOrDefault("city", ""), cuisine = p.getOrDefault("cuisine", ""), key = p.getOrDefault("key", "");
		String limit = p.getOrDefault("distlimit", "");
		double lat = num(p.get("lat")), lng = num(p.get("lng")), min = num(p.get("min"));
		double max = p.getOrDefault("max", "").isEmpty() ? Double.MAX_VALUE : num(p.get("max"));
		List<Store.Shop> found = new ArrayList<Store.Shop>();
		for (Store.Shop shop : st.shops) {
			double spent = num(shop.spent);
			if ((city.isEmpty() || shop.city.equals(city)) && spent >= min && spent <= max
					&& (cuisine.isEmpty() || shop.cuisine.equals(cuisine)) && shop.name.contains(key)
					&& (limit.isEmpty() || Store.km(lat, lng, shop.lat, shop.lng) <= num(limit)))
				found.add(shop);
		}
		found.sort(Comparator.comparingDouble(shop -> Store.km(lat, lng, shop.lat, shop.lng)));
		List<Store.Shop> page = ShopMethods.page(found, p);
		if (page == null)
			return LhobaServer.fail("没有更多商家");
		JsonArray list = new JsonArray();
		for (Store.Shop shop : page)
			list.add(shopRow(s, shop, lat, lng, "id", "name"));
		return LhobaServer.ok(list);
	}

	/** A shop row as the shop lists read it, its id and name under the keys given. */
	static JsonObject shopRow(LhobaServer s, Store.Shop shop, double lat, double lng, String idKey, String nameKey) {
		String discount = "0";
		for (Store.Dish d : s.store.dishes)
			if (d.shopid.equals(shop.id) && num(d.discount) < 1)
				discount = "1";
		JsonObject o = new JsonObject();
		o.addProperty(idKey, shop.id);
		o.addProperty(nameKey, shop.name);
		o.addProperty("photo", s.img(shop.photo));
		o.addProperty("point", shop.point);
		o.addProperty("spent", shop.spent);
		o.addProperty("cuisine", shop.cuisine);
		o.addProperty("town", shop.town);
		o.addProperty("city", shop.city);
		o.addProperty("distance", String.format(Locale.ROOT, "%.2f", Store.km(lat, lng, shop.lat, shop.lng)));
		o.addProperty("dispcoupon", ShopMethods.validCoupons(s.store, shop.id).isEmpty() ? "0" : "1");
		o.addProperty("sales", shop.sales);
		o.addProperty("dispordermoney", discount);
		return o;
	}

	/** Creates or updates the user; a new user's regcity is the city nearest to lng/lat. */
	static JsonObject login(Store st, Map<String, String> p) {
		String id = p.getOrDefault("userid", "");
		if (id.isEmpty())
			return LhobaServer.fail("请输入手机号");
		// an empty code: the phone's own number, which the app lets through unchecked
		if (!p.getOrDefault("validatecode", "").isEmpty() && !p.get("validatecode").equals(st.codes.get(id)))
			return LhobaServer.fail("验证码错误");
		Store.User u = st.users.get(id);
		double lat = num(p.get("lat")), lng = num(p.get("lng"));
		if (u == null) {
			u = new Store.User();
			u.userid = id;
			Store.City near = st.cities.get(0);
			for (Store.City c : st.cities)
				if (Store.km(lat, lng, c.lat, c.lng) < Store.km(lat, lng, near.lat, near.lng))
					near = c;
			u.regcity = near.city;
			st.users.put(id, u);
		}
		if (!p.getOrDefault("name", "").isEmpty())
			u.name = p.get("name");
		u.lng = p.getOrDefault("lng", u.lng);
		u.lat = p.getOrDefault("lat", u.lat);
		u.registrationid = p.getOrDefault("registrationid", u.registrationid);
		JsonObject r = LhobaServer.ok();
		r.addProperty("userid", u.userid);
		r.addProperty("name", u.name);
		r.addProperty("lng", u.lng);
		r.addProperty("lat", u.lat);
		r.addProperty("regcity", u.regcity);
		return r;
	}
}
