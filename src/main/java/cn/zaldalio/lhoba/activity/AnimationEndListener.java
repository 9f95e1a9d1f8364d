package cn.zaldalio.lhoba.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the flying dish icon while it moves and hides it on landing, then counts it in the cart.
 */
class AnimationEndListener implements Animation.AnimationListener {
	final OrderingActivity activity;
	private final View icon;

	AnimationEndListener(OrderingActivity activity, View icon) {
		this.activity = activity;
		this.icon = icon;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		icon.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		icon.setVisibility(View.GONE);
		activity.updateCartCount(true);
	}
}
