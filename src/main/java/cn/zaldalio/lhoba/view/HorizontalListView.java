/*
 * Lays out every adapter item side by side in one row and scrolls the row horizontally by drag.
 * setAdapter registers a data observer, and any data change rebuilds all children through
 * fillViews, which also resets the scroll to the start. onMeasure measures children with unbounded
 * width and takes the tallest as the view's height, and onLayout places them left to right. A
 * horizontal move past the touch slop is intercepted and then scrolls by the finger's movement,
 * and scrollTo keeps the offset inside the content width.
 */
package cn.zaldalio.lhoba.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向排列适配器所有条目的列表，手指左右拖动滚动。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private final int touchSlop;
	private float lastX;
	private boolean dragging;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillViews();
		}

		@Override
		public void onInvalidated() {
			fillViews();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			// Unregistering first stops the old adapter from triggering rebuilds after it has been
			// replaced.
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		fillViews();
	}

	private void fillViews() {
		removeAllViewsInLayout();
		for (int i = 0; i < adapter.getCount(); i++) {
			// No view is reused: convertView is always null, so every item is created anew on each
			// rebuild.
			View child = adapter.getView(i, null, this);
			addViewInLayout(child, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
		}
		scrollTo(0, 0);
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/** 滚到第 position 项 */
	@Override
	public void setSelection(int position) {
		// position must be the index of an existing child; the target is that child's left edge,
		// clamped by scrollTo.
		scrollTo(getChildAt(position).getLeft(), 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		int width = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight();
		// Clamps x to the range 0 to content width minus view width. For example, children ending
		// at 900 in a 400-wide view allow 0 to 500, and content narrower than the view pins the
		// offset at 0. y is always forced to 0.
		super.scrollTo(Math.max(0, Math.min(x, width - getWidth())), 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastX = ev.getX();
			dragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - lastX) > touchSlop) {
			dragging = true;
			// Once dragging starts, the parent is told not to intercept, so a vertically scrolling
			// ancestor cannot take over the gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Scrolls by the finger's movement since the last event: a move from x 300 to 280
			// scrolls the content 20 pixels to the right.
			scrollBy((int) (lastX - ev.getX()), 0);
		}
		lastX = ev.getX();
		return true;
	}
}
