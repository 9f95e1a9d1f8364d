/*
 * Mutable session holder for the signed-in user, the chosen city and area, and the current
 * position. Strings default to "", so a getter returns null only if a setter was given null.
 */
package cn.zaldalio.lhoba.model;

/**
 * 会话：登录用户、所选城市和当前位置（App.session）
 */
public class LocationInfo {
	private String userId = "";
	private String userName = "";
	private String regCity = "";
	private String cityId = "";
	private String cityName = "";
	private String areaName = "";
	private String areaId = "";
	private String district = "";
	private String address = "";
	private String token = "";
	private String wifiLocation = "";
	/**
	 * latitude and longitude default to 0.0. Before a position is stored, the pair reads as 0,0,
	 * which is a real point on the map and not a missing value.
	 */
	private double latitude;
	private double longitude;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRegCity() {
		return regCity;
	}

	public void setRegCity(String regCity) {
		this.regCity = regCity;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getToken() {
		return token;
	}

	public String getWifiLocation() {
		return wifiLocation;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
