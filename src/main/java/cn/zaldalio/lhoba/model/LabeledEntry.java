/*
 * Holds a key, a display value and an image URL, each defaulting to "". The no-argument and
 * value-only constructors leave unset fields empty rather than null. The phone-number dialog
 * builds its entries by setting only the value.
 */
package cn.zaldalio.lhoba.model;

/**
 * 键/值一项（选项、城市、菜单、电话）：value 为显示文字，key 为取值
 */
public class LabeledEntry {
	private String key = "";
	private String value = "";
	private String imageUrl = "";

	public LabeledEntry() {
	}

	public LabeledEntry(String value) {
		this.value = value;
	}

	public LabeledEntry(String key, String value, String imageUrl) {
		this.key = key;
		this.value = value;
		this.imageUrl = imageUrl;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
