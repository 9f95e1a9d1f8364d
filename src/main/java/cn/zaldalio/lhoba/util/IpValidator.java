/*
 * Regex checks of IPv4 fragments. isValidIp accepts an empty string, a single octet from 0 to 255,
 * one to three digits with a leading or trailing dot, or an octet followed by a dot and one digit.
 * So "192.1" passes but "192.16" fails.
 */
package cn.zaldalio.lhoba.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IpValidator {

	public static Boolean isValidIp(String ipv4) {
		Boolean result = false;
		if ("".equals(ipv4)) {
			return true;
		}
		if (isValidOctet(ipv4)) {
			return true;
		}
		result = matchesPattern(ipv4, "^([0-9]{1,3}\\.)$")
				|| matchesPattern(ipv4, "^(\\.[0-9]{1,3})$")
				|| matchesPattern(ipv4, "^((0){1}|[1-9]{1}[0-9]{0,1}|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\.{1}[0-9]{1}$");

		return result;
	}

	public static boolean matchesPattern(String o, String pattern) {
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(o);
		return m.matches();
	}

	public static Boolean isValidOctet(String octet) {
		Boolean result = false;
		if ("".equals(octet)) {
			return true;
		}
		// Leading zeros fail: "0" passes but "01" does not.
		result = matchesPattern(octet, "^((0){1}|[1-9]{1}[0-9]{0,1}|1[0-9]{2}|2[0-4][0-9]|25[0-5])$")
				? true
				: false;
		return result;
	}

}
