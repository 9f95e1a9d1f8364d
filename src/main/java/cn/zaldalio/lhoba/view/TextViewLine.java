/*
 * Draws a normal TextView and, when the public showLine flag is set, an underline in the current
 * text color. The geometry fields are package fields set from outside. Nothing here redraws when
 * showLine changes, so callers must invalidate afterwards.
 */
package cn.zaldalio.lhoba.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 选中时(showLine)在底部画一条横线的标签，尺寸由 TextLineLayoutListener 在第一次布局后算出。
 */
public class TextViewLine extends TextView {
	int viewWidth;
	int viewHeight;
	int textHeight;
	int spacing;
	float halfSpacing;
	float lineStart;
	float lineEnd;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public boolean showLine;

	public TextViewLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		getViewTreeObserver().addOnGlobalLayoutListener(new TextLineLayoutListener(this));
	}

	float measureTextWidth(String text) {
		paint.setTextSize(textHeight);
		return paint.measureText(text);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showLine) {
			paint.setColor(getCurrentTextColor());
			// The line runs from lineStart to lineEnd, 5 pixels above viewHeight.
			canvas.drawLine(lineStart, viewHeight - 5, lineEnd, viewHeight - 5, paint);
		}
	}
}
