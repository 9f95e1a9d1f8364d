// Stand-in for the ShowTipsView library's tip: a dimmed overlay on the window's decor view with a title image and a
// button under the target view; the button removes the overlay and calls gotItClicked().
package net.frederico.showtipsview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ShowTipsView extends FrameLayout {
	View target;
	ShowTipsViewInterface callback;
	final ImageView title;
	final Button button;
	private final LinearLayout tip;

	ShowTipsView(Context context) {
		super(context);
		setClickable(true);
		tip = new LinearLayout(context);
		tip.setOrientation(LinearLayout.VERTICAL);
		title = new ImageView(context);
		button = new Button(context);
		button.setOnClickListener(v -> {
			((ViewGroup) getParent()).removeView(this);
			if (callback != null) {
				callback.gotItClicked();
			}
		});
		tip.addView(title);
		tip.addView(button);
		addView(tip);
	}

	public void show(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		if (target != null) {
			int[] at = new int[2];
			target.getLocationInWindow(at);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.leftMargin = at[0];
			lp.topMargin = at[1] + target.getHeight();
			tip.setLayoutParams(lp);
		}
		decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
