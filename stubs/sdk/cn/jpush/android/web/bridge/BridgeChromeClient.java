// Stand-in for the push SDK's bridge chrome client: a plain WebChromeClient that keeps the bridge's name and scope.
package cn.jpush.android.web.bridge;

import android.webkit.WebChromeClient;

public class BridgeChromeClient extends WebChromeClient {
	final String jsName;
	final Class<?> scope;

	public BridgeChromeClient(String jsName, Class<?> scope) {
		this.jsName = jsName;
		this.scope = scope;
	}
}
