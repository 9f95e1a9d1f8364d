package cn.zaldalio.lhoba.model;

/**
 * 推送消息一行（mymsg 表）：province=ID, district=接收时间, city=标题, postcode=内容, street=已读标志
 */
public class AddressInfo {
	private String province = "";
	private String district = "";
	private String city = "";
	private String postcode = "";
	private String street = "";

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}
}
