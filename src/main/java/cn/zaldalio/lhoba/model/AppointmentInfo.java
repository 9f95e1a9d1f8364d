/*
 * Mutable holder for one reservation's fields as strings, each defaulting to "", plus an int count
 * and one derived check, isExpired. Row listeners read it to fill Intent extras and the phone
 * dialog. isExpired combines date and time and compares the result with the current moment.
 */
package cn.zaldalio.lhoba.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 一条预约（键与 setter 的对应见 OrderListTask）
 */
public class AppointmentInfo {
	private String orderId = "";
	/**
	 * May hold several numbers joined by commas. The history row listener splits on "," and offers
	 * each number for dialling.
	 */
	private String phone = "";
	private String shopName = "";
	/**
	 * Expected as yyyy-MM-dd, and time below as H:mm; these are the forms isExpired parses.
	 */
	private String date = "";
	private String time = "";
	private String mealPeriod = "";
	private String people = "";
	private String statusCode = "";
	/**
	 * Sent together with city as the "shopid" and "city" extras when a history row opens the shop
	 * page or the evaluation screen.
	 */
	private String shopId = "";
	private String city = "";
	private String isComment = "";
	private String reason = "";
	private String seatCount = "";
	private String room = "";
	private String carteStatus = "";
	private String carteId = "";
	private String addition = "";
	private String message = "";
	private String allCarteStatus = "";
	private int count;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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

	public String getMealPeriod() {
		return mealPeriod;
	}

	public void setMealPeriod(String mealPeriod) {
		this.mealPeriod = mealPeriod;
	}

	public String getPeople() {
		return people;
	}

	public void setPeople(String people) {
		this.people = people;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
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

	public String getIsComment() {
		return isComment;
	}

	public void setIsComment(String isComment) {
		this.isComment = isComment;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getSeatCount() {
		return seatCount;
	}

	public void setSeatCount(String seatCount) {
		this.seatCount = seatCount;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getCarteStatus() {
		return carteStatus;
	}

	public void setCarteStatus(String carteStatus) {
		this.carteStatus = carteStatus;
	}

	public String getCarteId() {
		return carteId;
	}

	public void setCarteId(String carteId) {
		this.carteId = carteId;
	}

	public String getAddition() {
		return addition;
	}

	public void setAddition(String addition) {
		this.addition = addition;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getAllCarteStatus() {
		return allCarteStatus;
	}

	public void setAllCarteStatus(String allCarteStatus) {
		this.allCarteStatus = allCarteStatus;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * 预约日期（yyyy-MM-dd）加到店时间（H:mm）已过
	 */
	public boolean isExpired() {
		try {
			// Date and time are joined by a space and parsed in the default time zone. parse reads
			// only a leading match, so "18:30:00" counts as 18:30. The format is lenient, so an
			// out-of-range minute such as 18:75 rolls into 19:15. before is strict, so a
			// reservation at exactly now is not yet expired.
			return new SimpleDateFormat("yyyy-MM-dd H:mm").parse(date + " " + time).before(new Date());
		} catch (ParseException e) {
			// Text that cannot be parsed, including the "" defaults of an unset record, counts as
			// not expired.
			return false;
		}
	}
}
