/*
 * Maps flag strings; null comes back as null because both equals checks are false for it.
 */
package cn.zaldalio.lhoba.util;

public class StringUtils {

	/**
	 * 把 "1"/"0" 标志换成 "true"/"false"，其他值原样返回
	 */
	public static String replaceFalseOrTrue(String flag) {
		return "1".equals(flag) ? "true" : "0".equals(flag) ? "false" : flag;
	}
}
