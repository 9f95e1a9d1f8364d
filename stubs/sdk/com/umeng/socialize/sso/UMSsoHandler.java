// Stand-in for the Umeng share SDK's sign-in handler. No sign-in activity is ever started here, so none returns.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSsoHandler {
	private static int nextRequestCode = 5600;
	/** The request code that a sign-in activity of this handler would answer with. */
	public final int requestCode = nextRequestCode++;

	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}

	/** A sign-in result; none can come, as the stand-in starts no sign-in. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
