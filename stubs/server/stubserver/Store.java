// Part of the replacement for the app's backend server (stand-in, see README: stubs/server).
package stubserver;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Clock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Server state, seeded from data.json (field names as there); users and the rest grow at run time.
 * Image fields hold image names, see LhobaServer.img.
 */
public class Store {

	public static class City {
		public String city, name, ishot, dist;
		public double lat, lng;
	}

	public static class Shop {
		public String id, city, name, photo, address, town, cuisine, spent, sales, phone, notes, favourainfo,
				calmode, point, service, environ, taste;
		public double lat, lng;
		public List<String> envirimg, dishtypes;
	}

	/** type is the comma-separated dish type names of the shop's dishtypes. */
	public static class Dish {
		public String dishid, shopid, dish, photo, price, unit, type, iscoupondish, discount, discountprompt, isnumdec;
	}

	/** url: a pages key or "" (the ad then opens shop shopid). */
	public static class Ad {
		public String city, txt, img, url, shopid;
	}

	/** coupontype 0: discount in tenths, 1: amount off. */
	public static class Coupon {
		public String couponid, shopid, couponname, coupontype, couponvalue, couponrestrictcost, notes, enddate;
	}

	public static class User {
		public String userid, regcity, name = "", lng = "", lat = "", registrationid = "";
		public int score;
	}

	/** An evaluation of a shop (wsAddComment), listed by sCommentList and wsMyCommentList. */
	public static class Comment {
		public String shopid = "", city = "", userid = "", orderid = "", point = "", service = "", environ = "", taste = "",
				comment = "", date = "";
		public List<String> images = new ArrayList<String>();
	}

	/**
	 * A reservation (sCreateOrder): status 0 confirming, 1 booked, 2-5 failed or cancelled, 9 consumed;
	 * cartestatus 10 confirming, 11 may pre-order, 12 dishes ordered, 13 consumed, 15 carte open, 2 cancelled.
	 * A carte opened for it sets carteid and cartestatus; people and spent are updated by the spend record.
	 */
	public static class Order {
		public String orderid, userid, shopid, city, date, time, dinner, people, name, phone, notes, status = "0",
				iscomment = "0", carteid = "", cartestatus = "10", spent = "";
	}

	/** One dish of a carte's round (addition), added by userid; num has one decimal for weighed dishes. */
	public static class Line {
		public String dishid, userid;
		public double num;
		public int addition;
	}

	/**
	 * A carte: a shop table's order, opened by one user and joined by others, in numbered rounds; addition is
	 * the open round. date and time: when opened; predate and pretime: the meal of a pre-order (isprecarte 1).
	 * status 0 ordering, 1 payable, 2 cancelled, 9 paid (paymode 0 Alipay, 1 WeChat, 2 UnionPay, 3 cash).
	 * prepay: the prepay id of its last sWeixinPay.
	 */
	public static class Carte {
		public String carteid, shopid, city, room, owner, orderid = "", status = "0", people = "1", isprecarte = "0",
				date, time, predate = "", pretime = "", paymode = "0", prepay = "";
		public int addition = 1;
		public List<String> members = new ArrayList<String>();
		public List<Line> lines = new ArrayList<Line>();
	}

	/** Newest app version offered by sCheckVersion; sGetSysData answers only a client with another dataver. */
	public String version, dataver, ad;
	public List<Map<String, String>> price;
	/** option: img (image name) and page (a pages key); pages: type to page title. */
	public Map<String, String> option, pages;
	public List<City> cities;
	public List<Shop> shops;
	public List<Dish> dishes;
	public List<Ad> ads;
	public List<Coupon> coupons;

	/** Users by phone, the last validate code by phone, location pings from sSendData. */
	public final Map<String, User> users = new HashMap<String, User>();
	public final Map<String, String> codes = new HashMap<String, String>();
	public final List<Map<String, String>> pings = new ArrayList<Map<String, String>>();
	/** Run-time state of the jobs: evaluations, reservations, cartes, favourite shop ids and claimed coupon ids by user. */
	public final List<Comment> comments = new ArrayList<Comment>();
	public final List<Order> orders = new ArrayList<Order>();
	public final List<Carte> cartes = new ArrayList<Carte>();
	public final Map<String, List<String>> favourites = new HashMap<String, List<String>>();
	public final Map<String, List<String>> userCoupons = new HashMap<String, List<String>>();
	/** Claimed coupon ids spent on a bill, by user (sMyCouponList type 2); referrals: inviter id to the ids that scanned their code. */
	public final Map<String, List<String>> usedCoupons = new HashMap<String, List<String>>();
	public final Map<String, List<String>> referrals = new HashMap<String, List<String>>();
	/** Uploaded evaluation photos (JPEG) by image name, served under /img/. */
	public final Map<String, byte[]> photos = new HashMap<String, byte[]>();

	/** The server's clock, which says what today is; a test moves it on to let days pass. */
	public transient Clock clock = Clock.systemDefaultZone();

	/** Great-circle distance in km. */
	public static double km(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 12742 * Math.asin(Math.sqrt(a));
	}

	static Store load(File file) throws IOException {
		return new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Store.class);
	}
}
