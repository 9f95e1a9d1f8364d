// Stand-in for the WeChat SDK's API: no wallet app takes the request (see WXAPIFactory.setWalletAnswer).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public class IWXAPI {
	private String appId;

	IWXAPI() {
	}

	public boolean registerApp(String appId) {
		this.appId = appId;
		return WXAPIFactory.walletAnswer;
	}

	/** True when the wallet app took the request. */
	public boolean sendReq(PayReq req) {
		return WXAPIFactory.walletAnswer;
	}
}
