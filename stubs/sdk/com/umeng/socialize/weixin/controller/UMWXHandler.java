// Stand-in for the Umeng share SDK's WeChat handler (friends, or moments with setToCircle).
package com.umeng.socialize.weixin.controller;

import android.app.Activity;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	private String targetUrl;
	private boolean toCircle;

	public UMWXHandler(Activity activity, String appId, String appSecret) {
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}
}
