/*
 * Holds one review as strings: the reviewer, score, date, text, up to three image addresses and
 * the shop it concerns. Each setter stores its argument as given and each getter returns it, with
 * no parsing of the score or date.
 */
package cn.zaldalio.lhoba.model;

/**
 * 一条评价（键与 setter 的对应见 CommentListHandler）
 */
public class OrderInfo {
	/**
	 * All fields default to an empty string, so an unset value reads back as "" and not null;
	 * passing null to a setter stores null.
	 */
	private String userId = "";
	private String point = "";
	private String date = "";
	private String comment = "";
	private String shopImage = "";
	/**
	 * The images sit in three fixed slots rather than a list, so a review with fewer images leaves
	 * the remaining slots as empty strings unless they are set.
	 */
	private String image1 = "";
	private String image2 = "";
	private String image3 = "";
	private String shopName = "";
	private String shopId = "";
	private String city = "";
	private String shareUrl = "";

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getShopImage() {
		return shopImage;
	}

	public void setShopImage(String shopImage) {
		this.shopImage = shopImage;
	}

	public String getImage1() {
		return image1;
	}

	public void setImage1(String image1) {
		this.image1 = image1;
	}

	public String getImage2() {
		return image2;
	}

	public void setImage2(String image2) {
		this.image2 = image2;
	}

	public String getImage3() {
		return image3;
	}

	public void setImage3(String image3) {
		this.image3 = image3;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
}
