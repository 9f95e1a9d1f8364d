/*
 * Draws a row of text tabs, highlights the selected one and lets the row scroll sideways by drag.
 * setTitles lays the tabs out from the measured text widths. setCurrentItem, nextTab and
 * previousTab move the selection and shift the offset so the chosen tab is fully visible, and
 * onDraw paints every tab shifted by that offset. A tap that moves less than the touch slop
 * selects the tab under the finger and notifies the listener. Text size, spacing, view size and
 * underline insets are package fields set from outside, and layoutTabs must run again after they
 * change.
 */
package cn.zaldalio.lhoba.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向标签条：选中的标签变色并加下划线，放不下时可左右拖动。尺寸由 TabViewLayoutListener 在第一次布局后算出。
 */
public class LhobaTabView extends View {
	int viewWidth;
	int viewHeight;
	int textHeight;
	int spacing;
	float lineStart;
	float lineEnd;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<String> titles = new ArrayList<String>();
	private final List<TabItem> tabs = new ArrayList<TabItem>();
	/** 选中的标签，-1 为没有 */
	private int current = -1;
	/** 横向滚动距离 */
	private float offset;
	private float downX;
	private float downOffset;
	private OnIndexSelectedListener listener;

	public LhobaTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getViewTreeObserver().addOnGlobalLayoutListener(new TabViewLayoutListener(this));
	}

	public void setTitles(List<String> titles) {
		this.titles = titles;
		layoutTabs();
	}

	public void setOnTabClickListener(OnIndexSelectedListener listener) {
		this.listener = listener;
	}

	/** 每个标签宽为文字宽加 spacing */
	void layoutTabs() {
		paint.setTextSize(textHeight);
		tabs.clear();
		float left = 0;
		for (String title : titles) {
			// Tabs sit back to back; for example, spacing 20 with titles 60 and 80 wide gives tabs
			// from 0 to 80 and from 80 to 180.
			float right = left + paint.measureText(title) + spacing;
			tabs.add(new TabItem(this, title, left, right));
			left = right;
		}
		// Re-applies the current selection so the offset is corrected against the new tab
		// positions.
		setCurrentItem(current);
	}

	/** 选中第 index 个标签并滚到可见，-1 为都不选 */
	public void setCurrentItem(int index) {
		current = index;
		// An index out of range still becomes current but leaves the offset alone, and no tab is
		// then drawn as selected.
		if (index >= 0 && index < tabs.size()) {
			TabItem tab = tabs.get(index);
			// A tab past the right border is scrolled to end at that border; for example, right
			// edge 500 with viewWidth 400 and offset 0 gives offset 100. The left check runs
			// second, so a tab wider than the view ends up aligned to the left.
			if (tab.right - offset > viewWidth) {
				offset = tab.right - viewWidth;
			}
			if (tab.left < offset) {
				offset = tab.left;
			}
		}
		invalidate();
	}

	public void nextTab() {
		// Stops at the last tab; with current at -1 this selects tab 0.
		if (current < tabs.size() - 1) {
			setCurrentItem(current + 1);
		}
	}

	public void previousTab() {
		if (current > 0) {
			setCurrentItem(current - 1);
		}
	}

	/** wrap_content 时高 40dp */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (40 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.translate(-offset, 0);
		// Centers the text's ascent-to-descent box in viewHeight; ascent is negative, which is why
		// it is subtracted.
		float baseline = (viewHeight - paint.ascent() - paint.descent()) / 2;
		for (int i = 0; i < tabs.size(); i++) {
			TabItem tab = tabs.get(i);
			paint.setColor(i == current ? -14774017 : Color.DKGRAY);
			canvas.drawText(tab.label, tab.left + spacing / 2f, baseline, paint);
			if (i == current) {
				// The underline is drawn 5 pixels above the bottom in the selected color, inset
				// from the tab's edges by lineStart and lineEnd.
				canvas.drawLine(tab.left + lineStart, viewHeight - 5, tab.right - lineEnd, viewHeight - 5, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downOffset = offset;
			break;
		case MotionEvent.ACTION_MOVE:
			float width = tabs.isEmpty() ? 0 : tabs.get(tabs.size() - 1).right;
			// The offset follows the drag from where it began and is clamped to between 0 and the
			// total tab width minus viewWidth. When the tabs are narrower than the view, that
			// upper bound is negative and max holds the offset at 0.
			offset = Math.max(0, Math.min(downOffset + downX - event.getX(), width - viewWidth));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// A release farther than the touch slop from the press counts as a drag, not a tap.
			if (Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				break;
			}
			for (int i = 0; i < tabs.size(); i++) {
				// Adding offset converts the tap into content coordinates before hit testing.
				if (tabs.get(i).containsX(event.getX() + offset)) {
					setCurrentItem(i);
					if (listener != null) {
						listener.onPositionSelected(i);
					}
				}
			}
			break;
		}
		// Returning true for every event keeps this view receiving the rest of the gesture after
		// ACTION_DOWN.
		return true;
	}
}
