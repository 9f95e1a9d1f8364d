// Stand-in for the Umeng share SDK's share service. There is no platform to share to, so openShare
// tells the listeners that nothing was shared (eCode -1, no platform).
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores listeners and share content that nothing here reads; openShare ignores its arguments and
 * shows no share panel, unlike the Umeng SDK.
 */
public class UMSocialService {
	private final List<SnsPostListener> listeners = new ArrayList<SnsPostListener>();
	private String shareContent;
	private UMImage shareImage;
	private Object shareMedia;

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void registerListener(SnsPostListener listener) {
		listeners.add(listener);
	}

	public void unregisterListener(SnsPostListener listener) {
		listeners.remove(listener);
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}

	public void setShareMedia(UMImage media) {
		shareMedia = media;
	}

	public void setShareMedia(QZoneShareContent media) {
		shareMedia = media;
	}

	public void openShare(Activity activity, boolean forceLogin) {
		for (SnsPostListener listener : listeners) {
			listener.onStart();
			listener.onComplete(null, -1, null);
		}
	}
}
