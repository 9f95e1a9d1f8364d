/*
 * After the line view is measured, stores its size, derives text height and spacing, sets the
 * stroke width, and makes the line run from half the spacing to a measured text width plus half
 * the spacing.
 */
package cn.zaldalio.lhoba.view;

import android.view.ViewTreeObserver;

class TextLineLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final TextViewLine line;

	TextLineLayoutListener(TextViewLine line) {
		this.line = line;
	}

	// Runs once after the first layout pass to derive sizes from the measured view
	public void onGlobalLayout() {
		this.line.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		this.line.viewWidth = this.line.getMeasuredWidth();
		this.line.viewHeight = this.line.getMeasuredHeight();
		this.line.textHeight = this.line.viewHeight * 8 / 20;
		this.line.spacing = this.line.viewWidth / 15;
		// The 2.0F forces float division, so a spacing of 21 gives 10.5 whatever type spacing has.
		this.line.halfSpacing = this.line.spacing / 2.0F;
		this.line.paint.setStrokeWidth(10.0F);
		float startX = this.line.measureTextWidth("") + this.line.halfSpacing;
		this.line.lineStart = this.line.halfSpacing;
		// Unlike the tab view listener, nothing is laid out here; the values are only stored on
		// the line view.
		this.line.lineEnd = startX;
	}
}
