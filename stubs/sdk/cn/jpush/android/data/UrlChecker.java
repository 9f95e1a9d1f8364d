// Stand-in for the push SDK's URL check.
package cn.jpush.android.data;

import android.webkit.URLUtil;

public class UrlChecker {
	public static boolean isValidUrl(String url) {
		return URLUtil.isValidUrl(url);
	}
}
