// Part of the replacement for the app's backend server (stand-in, see README: stubs/server).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/** Server methods of the map's nearby shops (sShopListOnMap). */
class DiscoveryMethods {

	/** Radius of the map's nearby shops, in km. */
	static final double NEAR = 5;

	static void register(LhobaServer s) {
		s.methods.put("sShopListOnMap", (p, city) -> shopsOnMap(s.store, p, city));
	}

	/** Shops of the city (the request's, else the path's) within NEAR km of lat/lng; the shop id under the key "" that the app reads. */
	static JsonObject shopsOnMap(Store st, Map<String, String> p, String path) {
		String city = p.getOrDefault("city", "").isEmpty() ? path : p.get("city");
		double lat = StartMethods.num(p.get("lat")), lng = StartMethods.num(p.get("lng"));
		JsonArray list = new JsonArray();
		for (Store.Shop shop : st.shops) {
			if ((city.isEmpty() || shop.city.equals(city)) && Store.km(lat, lng, shop.lat, shop.lng) <= NEAR) {
				JsonObject o = new JsonObject();
				o.addProperty("lat", shop.lat);
				o.addProperty("lng", shop.lng);
				o.addProperty("name", shop.name);
				o.addProperty("", shop.id);
				list.add(o);
			}
		}
		return LhobaServer.ok(list);
	}
}
