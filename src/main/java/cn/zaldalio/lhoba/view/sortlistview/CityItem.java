/*
 * Data holder for one city row; its sortLetters drive the ordering in PinyinComparator and the
 * letter headers in SortAdapter.
 */
package cn.zaldalio.lhoba.view.sortlistview;

/** 城市列表的一行：名称、编号和排序用的首字母 */
public class CityItem {
	private String name;
	private String cityId;
	/**
	 * SortAdapter reads only its first char, while PinyinComparator compares the whole string.
	 */
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
