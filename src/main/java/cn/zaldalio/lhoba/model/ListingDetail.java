/*
 * Mutable holder for one ordered-food record. String fields default to "" and isPreCarte to 0, so
 * a record that no setter has touched yields no null from its getters. ReservationAdapter's shop
 * click listener reads shopId and city from it as the "shopid" and "city" extras.
 */
package cn.zaldalio.lhoba.model;

/**
 * 一条点菜单（键与 setter 的对应见 OrderListHandler / MyCarteListHandler）
 */
public class ListingDetail {
	private String orderId = "";
	private String shopName = "";
	private String date = "";
	private String time = "";
	private String isComment = "";
	/**
	 * Paired with city below; the shop page opener sends both values together.
	 */
	private String shopId = "";
	private String city = "";
	private String carteId = "";
	private String status = "";
	private String room = "";
	private String people = "";
	private String payMode = "";
	private String addition = "";
	private String preDate = "";
	private String preTime = "";
	/**
	 * This is a boxed Integer. setIsPreCarte(null) makes the getter return null, and unboxing that
	 * value, for example comparing it with == to an int, throws NullPointerException. A record
	 * whose value is never set keeps 0.
	 */
	private Integer isPreCarte = 0;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getIsComment() {
		return isComment;
	}

	public void setIsComment(String isComment) {
		this.isComment = isComment;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCarteId() {
		return carteId;
	}

	public void setCarteId(String carteId) {
		this.carteId = carteId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getPeople() {
		return people;
	}

	public void setPeople(String people) {
		this.people = people;
	}

	public String getPayMode() {
		return payMode;
	}

	public void setPayMode(String payMode) {
		this.payMode = payMode;
	}

	public String getAddition() {
		return addition;
	}

	public void setAddition(String addition) {
		this.addition = addition;
	}

	public void setPreDate(String preDate) {
		this.preDate = preDate;
	}

	public void setPreTime(String preTime) {
		this.preTime = preTime;
	}

	public Integer getIsPreCarte() {
		return isPreCarte;
	}

	public void setIsPreCarte(Integer isPreCarte) {
		this.isPreCarte = isPreCarte;
	}
}
