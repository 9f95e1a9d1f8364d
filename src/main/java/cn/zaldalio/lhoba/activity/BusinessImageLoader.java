/*
 * Background task that downloads the bitmap at the activity's imagePath and hands it to
 * saveShareImage; an IOException is only printed, so nothing is saved.
 */
package cn.zaldalio.lhoba.activity;

import android.graphics.Bitmap;

import java.io.IOException;

import cn.zaldalio.lhoba.util.ImageUtils;

class BusinessImageLoader implements Runnable {
	final BusinessInfoActivity activity;

	BusinessImageLoader(BusinessInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Bitmap bmp = ImageUtils.loadBitmapFromUrl(activity.imagePath);
			activity.saveShareImage(bmp);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
