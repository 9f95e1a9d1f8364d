/*
 * Holds one row of a user's dish list as plain values that pass unchanged through the setters and
 * getters.
 */
package cn.zaldalio.lhoba.model;

/**
 * 我的点菜单一行（键与 setter 的对应见 MyCarteListHandler）
 */
public class RecordInfo {
	/**
	 * The string fields default to "", so a getter never yields null unless null was passed to its
	 * setter.
	 */
	private String carteId = "";
	private String addition = "";
	private String shopId = "";
	private String shopName = "";
	private String city = "";
	private String date = "";
	private String time = "";
	/**
	 * isOwner is kept as text while isPreCarte is an Integer, so callers compare the first as a
	 * string and the second as a number.
	 */
	private String isOwner = "";
	/**
	 * isPreCarte starts at 0, but as a boxed Integer it can be set to null, and a caller that
	 * unboxes it then gets a NullPointerException.
	 */
	private Integer isPreCarte = 0;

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

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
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

	public String getIsOwner() {
		return isOwner;
	}

	public void setIsOwner(String isOwner) {
		this.isOwner = isOwner;
	}

	public Integer getIsPreCarte() {
		return isPreCarte;
	}

	public void setIsPreCarte(Integer isPreCarte) {
		this.isPreCarte = isPreCarte;
	}
}
