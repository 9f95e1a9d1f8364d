// Part of the replacement for the app's backend server (stand-in, see README: stubs/server).
package stubserver;

import cn.zaldalio.lhoba.util.Base64Codec;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Loopback backend: GET /<city>/ws/<method>?json=<Base64Codec JSON> (or ?a=1&b=2) answers one JSON
 * object, always with 200. Also serves /img/<name>.png|jpg, /apk/<file>.apk and /page/<type>.html.
 */
public class LhobaServer {

	/** One backend method; params are the decoded request map, city the path prefix. */
	public interface Method {
		JsonObject call(Map<String, String> params, String city);
	}

	public final Map<String, Method> methods = new HashMap<String, Method>();
	public final Store store;
	private final HttpServer http;

	private LhobaServer(int port) throws IOException {
		store = Store.load(new File("stubs/server/data.json"));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		StartMethods.register(this);
		AccountMethods.register(this);
		DiscoveryMethods.register(this);
		ShopMethods.register(this);
		ReservationMethods.register(this);
		CarteMethods.register(this);
		MyCarteMethods.register(this);
		PayMethods.register(this);
	}

	/** Starts on 127.0.0.1; port 0 takes a free port. */
	public static LhobaServer start(int port) throws IOException {
		LhobaServer s = new LhobaServer(port);
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Absolute URL of a path on this server, e.g. url("page/about.html"). */
	public String url(String path) {
		return "http://127.0.0.1:" + port() + "/" + path;
	}

	/** URL of a named placeholder image; a name without extension is a png. */
	public String img(String name) {
		if (name == null || name.isEmpty())
			return "";
		return url("img/" + (name.contains(".") ? name : name + ".png"));
	}

	public static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("result", "1");
		return o;
	}

	public static JsonObject ok(String info) {
		JsonObject o = ok();
		o.addProperty("info", info);
		return o;
	}

	/** ok, with a page of rows under "lists". */
	public static JsonObject ok(JsonArray lists) {
		JsonObject o = ok();
		o.add("lists", lists);
		return o;
	}

	public static JsonObject fail(String info) {
		JsonObject o = new JsonObject();
		o.addProperty("result", "0");
		o.addProperty("info", info);
		return o;
	}

	/** Query (or form body) to a flat string map: json=<Base64Codec JSON> is unpacked, other pairs taken as they are. */
	static Map<String, String> params(String query) {
		Map<String, String> map = new HashMap<String, String>();
		if (query == null)
			return map;
		for (String pair : query.split("&")) {
			int i = pair.indexOf('=');
			String key = i < 0 ? pair : pair.substring(0, i);
			String value = i < 0 ? "" : pair.substring(i + 1);
			if (key.equals("json")) {
				String json = new String(Base64Codec.decode(value.replace("%2b", "+").replace("%2B", "+")), StandardCharsets.UTF_8);
				if (!json.isEmpty())
					for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet())
						map.put(e.getKey(), e.getValue().getAsString());
			} else {
				map.put(key, URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	private void handle(HttpExchange ex) throws IOException {
		String[] seg = ex.getRequestURI().getPath().split("/");
		try {
			Map<String, String> p = params(ex.getRequestURI().getRawQuery());
			if (ex.getRequestMethod().equals("POST"))
				p.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			if (seg.length == 4 && seg[2].equals("ws")) {
				Method m = methods.get(seg[3]);
				JsonObject r = m == null ? fail("unknown method " + seg[3]) : m.call(p, seg[1]);
				send(ex, 200, "application/json; charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8));
			} else if (seg.length == 3 && seg[1].equals("img")) {
				send(ex, 200, seg[2].endsWith(".png") ? "image/png" : "image/jpeg", store.photos.getOrDefault(seg[2], image(seg[2])));
			} else if (seg.length == 3 && seg[1].equals("apk")) {
				send(ex, 200, "application/vnd.android.package-archive", (seg[2] + "\n").repeat(64).getBytes(StandardCharsets.UTF_8));
			} else if (seg.length == 3 && seg[1].equals("page") && store.pages.containsKey(seg[2].replace(".html", ""))) {
				send(ex, 200, "text/html; charset=utf-8", page(seg[2].replace(".html", ""), p).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", new byte[0]);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 200, "application/json; charset=utf-8", fail(e.toString()).toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A 64x64 solid image whose colour comes from the file name. */
	private static byte[] image(String file) throws IOException {
		BufferedImage bi = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int[] rgb = new int[64 * 64];
		java.util.Arrays.fill(rgb, file.substring(0, file.lastIndexOf('.') + 1).hashCode() & 0xFFFFFF);
		bi.setRGB(0, 0, 64, 64, rgb, 0, 64);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(bi, file.endsWith(".png") ? "png" : "jpg", out);
		return out.toByteArray();
	}

	/** The web page for a sMenuInfo type; the score page shows the points of ?userid=. */
	private String page(String type, Map<String, String> p) {
		String title = store.pages.get(type);
		String body = title;
		if (type.equals("score")) {
			Store.User u = store.users.get(p.get("userid"));
			body = u == null ? "请先登录" : u.name + " (" + u.userid + "): " + u.score;
		}
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1><p>" + body + "</p></body></html>";
	}
}
