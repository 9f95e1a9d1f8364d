// Stand-in for the Umeng share SDK's QZone share content.
package com.umeng.socialize.media;

/**
 * Holds the QZone share fields as given; nothing here reads them.
 */
public class QZoneShareContent {
	String shareContent;
	String targetUrl;
	String title;
	UMImage image;

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShareMedia(UMImage image) {
		this.image = image;
	}
}
