/*
 * Holds one merchant row as strings that the setters store and the getters return unchanged, with
 * no conversion or validation. Values that look numeric, such as point, spent, distance and sales,
 * stay text, so a caller that sorts or does arithmetic on them must parse them first.
 */
package cn.zaldalio.lhoba.model;

/**
 * 商家一行（键与 setter 的对应见 ShopListHandler）
 */
public class OrderDetail {
	/**
	 * Every field starts as an empty string, so a getter returns "" rather than null for any value
	 * never set; a setter given null does store null.
	 */
	private String sellerId = "";
	private String name = "";
	private String photo = "";
	private String point = "";
	private String spent = "";
	private String cuisine = "";
	private String town = "";
	private String city = "";
	private String distance = "";
	/**
	 * dispCoupon and dispOrderMoney are plain text like the other fields; this class does not
	 * interpret or format them.
	 */
	private String dispCoupon = "";
	private String sales = "";
	private String dispOrderMoney = "";

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getSpent() {
		return spent;
	}

	public void setSpent(String spent) {
		this.spent = spent;
	}

	public String getCuisine() {
		return cuisine;
	}

	public void setCuisine(String cuisine) {
		this.cuisine = cuisine;
	}

	public String getTown() {
		return town;
	}

	public void setTown(String town) {
		this.town = town;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getDispCoupon() {
		return dispCoupon;
	}

	public void setDispCoupon(String dispCoupon) {
		this.dispCoupon = dispCoupon;
	}

	public String getSales() {
		return sales;
	}

	public void setSales(String sales) {
		this.sales = sales;
	}

	public String getDispOrderMoney() {
		return dispOrderMoney;
	}

	public void setDispOrderMoney(String dispOrderMoney) {
		this.dispOrderMoney = dispOrderMoney;
	}
}
