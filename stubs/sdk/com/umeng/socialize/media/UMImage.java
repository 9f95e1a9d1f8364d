// Stand-in for the Umeng share SDK's image to share (a URL or path).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	final String image;
	String title;
	String thumb;

	public UMImage(Context context, String image) {
		this.image = image;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
