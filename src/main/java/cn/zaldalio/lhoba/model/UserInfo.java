/*
 * Holds one banner or image entry. It can be built empty and filled through the setters, or built
 * with its main values in one constructor call.
 */
package cn.zaldalio.lhoba.model;

/**
 * 广告/图片一项
 */
public class UserInfo {
	private String shopId = "";
	private String text = "";
	private String url = "";
	private String imageUrl = "";
	private String city = "";

	public UserInfo() {
	}

	/**
	 * city is not a constructor argument, so it stays "" unless setCity is called; any null
	 * argument is stored as null.
	 */
	public UserInfo(String shopId, String text, String url, String imageUrl) {
		this.shopId = shopId;
		this.text = text;
		this.url = url;
		this.imageUrl = imageUrl;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
