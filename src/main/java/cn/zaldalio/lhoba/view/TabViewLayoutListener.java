/*
 * Once the tab view has been measured, copies its size into the view's fields, derives text
 * height, spacing and line ends from it, sets the paint's stroke width, and then lays out the
 * tabs.
 */
package cn.zaldalio.lhoba.view;

import android.view.ViewTreeObserver;

class TabViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final LhobaTabView tabView;

	TabViewLayoutListener(LhobaTabView tabView) {
		this.tabView = tabView;
	}

	// Runs once after the first layout pass to derive sizes from the measured view
	public void onGlobalLayout() {
		// Removed before the work so that later relayouts keep the sizes from the first measure.
		this.tabView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		this.tabView.viewWidth = this.tabView.getMeasuredWidth();
		this.tabView.viewHeight = this.tabView.getMeasuredHeight();
		// For a 300 by 100 view this gives textHeight 40, spacing 20, and lineStart and lineEnd
		// both 10.
		this.tabView.textHeight = this.tabView.viewHeight * 8 / 20;
		this.tabView.spacing = this.tabView.viewWidth / 15;
		this.tabView.lineStart = this.tabView.spacing / 2;
		this.tabView.lineEnd = this.tabView.spacing / 2;
		this.tabView.paint.setStrokeWidth(10.0F);
		// Called last because the tab positions depend on the sizes set above.
		this.tabView.layoutTabs();
	}
}
