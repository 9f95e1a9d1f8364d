// Stand-in for the ShowTipsView library's builder.
package net.frederico.showtipsview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

/**
 * Each setter writes straight into the one ShowTipsView made in the constructor, so build()
 * returns that same view.
 */
public class ShowTipsBuilder {
	private final ShowTipsView view;

	public ShowTipsBuilder(Activity activity) {
		view = new ShowTipsView(activity);
	}

	public ShowTipsBuilder setTarget(View target) {
		view.target = target;
		return this;
	}

	public ShowTipsBuilder setTitleBitmap(Bitmap title) {
		view.title.setImageBitmap(title);
		return this;
	}

	public ShowTipsBuilder setButtonText(String text) {
		view.button.setText(text);
		return this;
	}

	/** 0 (clear) to 255 (black). */
	public ShowTipsBuilder setBackgroundAlpha(int alpha) {
		view.setBackgroundColor(alpha << 24);
		return this;
	}

	public ShowTipsBuilder setCallback(ShowTipsViewInterface callback) {
		view.callback = callback;
		return this;
	}

	public ShowTipsView build() {
		return view;
	}
}
