// Stand-in for the WeChat SDK's API factory. No wallet app is here, so its APIs take no request; only a test's
// own call of the test-only hook setWalletAnswer(true) makes them take requests.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	static boolean walletAnswer;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI();
	}

	/** Test only: whether a wallet app takes the requests. */
	public static void setWalletAnswer(boolean takesRequests) {
		walletAnswer = takesRequests;
	}
}
