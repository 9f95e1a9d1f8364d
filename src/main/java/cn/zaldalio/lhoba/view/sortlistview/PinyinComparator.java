/*
 * Orders CityItem by sortLetters.
 */
package cn.zaldalio.lhoba.view.sortlistview;

import java.util.Comparator;

/** 按首字母排序，"#" 排在最后 */
public class PinyinComparator implements Comparator<CityItem> {

	public int compare(CityItem o1, CityItem o2) {
		boolean other1 = o1.getSortLetters().equals("#");
		boolean other2 = o2.getSortLetters().equals("#");
		if (other1 || other2) {
			// Gives 1 when only o1 is "#", -1 when only o2 is, and 0 when both are; other pairs
			// use plain string order.
			return (other1 ? 1 : 0) - (other2 ? 1 : 0);
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
