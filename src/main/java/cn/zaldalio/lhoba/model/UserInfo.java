package cn.zaldalio.lhoba.model;

/**
 * 广告/图片一项：mobile=文字, address=图片地址, email=链接, remark=城市, name=商家ID
 */
public class UserInfo {
	private String name = "";
	private String mobile = "";
	private String email = "";
	private String address = "";
	private String remark = "";

	public UserInfo() {
	}

	public UserInfo(String name, String mobile, String email, String address) {
		this.name = name;
		this.mobile = mobile;
		this.email = email;
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
