/*
 * Runnable for EvalAdapter's share step: it loads a bitmap from the adapter's imagePath and passes
 * it to saveAndShare. On IOException it dismisses any progress dialog and prints the stack trace.
 */
package cn.zaldalio.lhoba.adapter;

import android.graphics.Bitmap;

import cn.zaldalio.lhoba.util.ImageUtils;

import java.io.IOException;

class ShareImageRunnable implements Runnable {
	final EvalAdapter owner;

	ShareImageRunnable(EvalAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			Bitmap img = ImageUtils.loadBitmapFromUrl(owner.imagePath);
			owner.saveAndShare(img);
		} catch (IOException e) {
			if (owner.progressDialog != null)
				owner.progressDialog.dismiss();
			e.printStackTrace();
		}
	}

}
