/*
 * Plain holder whose public fields are set by the constructor and can be reassigned directly.
 */
package cn.zaldalio.lhoba.util;

/**
 * 分享的图片、链接和标题
 */
public class ShareContent {
	public String image;
	public String url;
	public String title;

	public ShareContent(String image, String url, String title) {
		this.image = image;
		this.url = url;
		this.title = title;
	}
}
