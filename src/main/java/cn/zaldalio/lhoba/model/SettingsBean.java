/*
 * Holds one coupon row as strings that the setters store and the getters return unchanged.
 */
package cn.zaldalio.lhoba.model;

/**
 * 优惠券一行（键与 setter 的对应见 CouponListHandler / MyCouponListHandler）
 */
public class SettingsBean {
	/**
	 * Every field defaults to "", so a getter returns null only if null was passed to its setter.
	 */
	private String couponId = "";
	private String shopName = "";
	private String endDate = "";
	private String notes = "";
	private String shopId = "";
	private String couponNo = "";
	/**
	 * status is free text; this class enforces no set of allowed values.
	 */
	private String status = "";
	private String city = "";

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getCouponNo() {
		return couponNo;
	}

	public void setCouponNo(String couponNo) {
		this.couponNo = couponNo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
