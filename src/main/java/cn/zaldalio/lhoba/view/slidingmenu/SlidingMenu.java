/*
 * Lays a menu view under a content view and slides the content sideways by open times the menu
 * width, which is the container width minus behindOffset. setOpen is where open takes effect: it
 * moves the content, shifts the menu by behindScrollScale so the menu trails the content, sets the
 * menu's visibility and redraws; onLayout applies it again after each layout. Touch handling
 * records the down point, starts a drag once horizontal movement passes the slop and canDrag
 * allows it, maps the movement to open, and snaps to 0 or 1 on release. setOpen uses both views,
 * so setMenu and setContent must run before layout or toggle.
 */
package cn.zaldalio.lhoba.view.slidingmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 菜单在下、内容在上的容器。打开时内容移到一侧露出菜单，屏幕上留 behindOffset 宽的内容，
 * 点这部分内容关闭菜单。toggle() 开关，也可以按 touchModeAbove 拖动内容。
 */
public class SlidingMenu extends ViewGroup {
	private View menu;
	private View content;
	/** 0 菜单在左，1 在右 */
	private int mode;
	/**
	 * Width in px of content left on screen when fully open; the menu width is getWidth() minus
	 * this.
	 */
	private int behindOffset;
	/** 0 从边缘拖，1 全屏拖，2 不能拖 */
	private int touchModeAbove;
	private int shadowWidth;
	private Drawable shadow;
	private boolean fadeEnabled;
	private float fadeDegree;
	/**
	 * How far the closed menu sits off its place, as a fraction of the menu width: 0 keeps the
	 * menu still, 1 moves it a full width.
	 */
	private float behindScrollScale;
	/** 0 关闭到 1 打开 */
	private float open;
	private float downX;
	/**
	 * The open value at ACTION_DOWN; drags are added to this, not to the current value.
	 */
	private float downOpen;
	private boolean dragging;
	private final int touchSlop;
	private final Paint fadePaint = new Paint();

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMode(int mode) {
		this.mode = mode;
		requestLayout();
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
	}

	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}

	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		menu.setVisibility(INVISIBLE);
		// Index 0 puts the menu first in drawing order, so the content draws above it.
		addView(view, 0);
	}

	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(view);
	}

	public void toggle() {
		// Any partial opening counts as open, so toggle closes it.
		setOpen(open > 0 ? 0 : 1);
	}

	private int menuWidth() {
		return getWidth() - behindOffset;
	}

	private void setOpen(float value) {
		open = value;
		// side is +1 for a left menu, where content moves right, and -1 for a right menu. For
		// example, with width 1080 and behindOffset 180, a left menu fully open moves the content
		// 900 px right with no menu shift; at open 0 with scale 0.25, the menu sits 225 px left of
		// its place.
		int side = mode == 1 ? -1 : 1;
		content.setTranslationX(side * open * menuWidth());
		menu.setTranslationX(-side * (1 - open) * menuWidth() * behindScrollScale);
		menu.setVisibility(open > 0 ? VISIBLE : INVISIBLE);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The menu is measured to the menu width, every other child to the full width, and all
			// children to the full height.
			child.measure(MeasureSpec.makeMeasureSpec(child == menu ? width - behindOffset : width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// A right-side menu starts at behindOffset, so its right edge meets the container's
			// right edge.
			int left = child == menu && mode == 1 ? behindOffset : 0;
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
		}
		setOpen(open);
	}

	/** 菜单上蒙一层随打开程度变淡的黑色，内容边上画阴影 */
	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean more = super.drawChild(canvas, child, drawingTime);
		if (child == menu && fadeEnabled) {
			// The overlay alpha falls from fadeDegree*255 when closed to 0 when open; for example,
			// fadeDegree 0.35 at half open gives alpha 44. The default Paint colour is black.
			fadePaint.setAlpha((int) (fadeDegree * (1 - open) * 255));
			canvas.drawRect(menu.getLeft(), 0, menu.getRight(), getHeight(), fadePaint);
		} else if (child == content && shadow != null && open > 0) {
			// content.getX() includes the translation, so the shadow follows the sliding edge: it
			// sits just left of the content for a left menu, and just past the content's right
			// edge for a right menu.
			int x = (int) content.getX() + (mode == 1 ? getWidth() : -shadowWidth);
			shadow.setBounds(x, 0, x + shadowWidth, getHeight());
			shadow.draw(canvas);
		}
		return more;
	}

	/** 打开时露出的那部分内容 */
	private boolean onContent(float x) {
		// True when x falls in the content strip left on screen when open: past the menu width for
		// a left menu, or below behindOffset for a right one.
		return mode == 1 ? x < behindOffset : x > menuWidth();
	}

	private boolean canDrag() {
		// When closed, an edge drag has to start within three touch slops of the menu's side; once
		// the menu is open at all, a drag may start anywhere.
		float edge = 3 * touchSlop;
		return open > 0 || touchModeAbove == 1
				|| touchModeAbove == 0 && (mode == 1 ? downX > getWidth() - edge : downX < edge);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downOpen = open;
			dragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop && canDrag()) {
			dragging = true;
		}
		// When fully open, a down on the visible content strip is also intercepted, so the tap
		// closes the menu instead of reaching the content.
		return dragging || open == 1 && onContent(downX);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onInterceptTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging || onInterceptTouchEvent(ev)) {
				// Movement is taken as a fraction of the menu width, added to downOpen and clamped
				// to [0,1]. For example, with a menu width of 900, a 450 px drag to the right from
				// closed in left mode gives 0.5; right mode reverses the sign.
				float moved = (ev.getX() - downX) / menuWidth();
				setOpen(Math.max(0, Math.min(1, downOpen + (mode == 1 ? -moved : moved))));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// After a drag, open snaps to the nearer end, and Math.round sends 0.5 to 1. A tap on
			// the content strip closes the menu; any other case keeps open as it is.
			setOpen(dragging ? Math.round(open) : onContent(downX) ? 0 : open);
			dragging = false;
			break;
		}
		return true;
	}
}
