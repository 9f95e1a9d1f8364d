/*
 * Stacks a hidden header, the subclass's scrollable view and a hidden footer vertically, and turns
 * vertical drags into refresh requests. onInterceptTouchEvent takes over a gesture once it moves
 * past the touch slop while the subclass reports the content at its top (pull down), or at its
 * bottom in Mode.BOTH (pull up). onTouchEvent then shows the matching header or footer, and on a
 * release past threshold it marks refreshing and calls the listener. While refreshing, no new pull
 * starts until onRefreshComplete hides both views.
 */
package cn.zaldalio.lhoba.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 包住一个可滚动的 View：在顶部下拉松手刷新(显示头部)，Mode.BOTH 时在底部上拉松手加载更多(显示尾部)。
 * 完成后调用 onRefreshComplete() 收起。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public enum Mode {
		PULL_FROM_START, BOTH
	}

	private final T refreshableView;
	private final TextView headerView;
	private final TextView footerView;
	private final int touchSlop;
	private final float threshold;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener listener;
	private float startY;
	/** 1 下拉中，-1 上拉中，0 没有拉动 */
	private int pulling;
	private boolean refreshing;
	private boolean headerShown;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp in pixels; for example, density 2 needs 120 px of drag to trigger a refresh.
		threshold = 60 * getResources().getDisplayMetrics().density;
		// createLoadingView reads threshold for its padding, so threshold must be set first.
		// createRefreshableView runs inside this constructor, before the subclass's own field
		// initializers, so subclasses cannot rely on their fields there.
		headerView = createLoadingView(context);
		refreshableView = createRefreshableView(context);
		footerView = createLoadingView(context);
		addView(headerView);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footerView);
	}

	private TextView createLoadingView(Context context) {
		TextView view = new TextView(context);
		// The padding is a quarter of threshold, for example 30 px at density 2.
		int padding = (int) (threshold / 4);
		view.setPadding(padding, padding, padding, padding);
		view.setGravity(Gravity.CENTER);
		view.setVisibility(GONE);
		return view;
	}

	protected abstract T createRefreshableView(Context context);

	/** 内容在最顶端，可以下拉 */
	protected abstract boolean isReadyForPullStart();

	/** 内容在最底端，可以上拉 */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** 头部和尾部的文字由这里设置 */
	public PullToRefreshBase<T> getLoadingLayoutProxy() {
		return this;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		headerView.setText(label);
		footerView.setText(label);
	}

	/** 当前这次刷新是下拉(头部)触发的 */
	public boolean isHeaderShown() {
		return headerShown;
	}

	public void onRefreshComplete() {
		refreshing = false;
		headerView.setVisibility(GONE);
		footerView.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
			pulling = 0;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && pulling == 0 && !refreshing) {
			// The direction is decided once per gesture, while pulling is 0; after that the
			// gesture stays intercepted until the next DOWN resets it. A positive dy is a downward
			// drag.
			float dy = ev.getY() - startY;
			if (dy > touchSlop && isReadyForPullStart()) {
				pulling = 1;
			} else if (dy < -touchSlop && mode == Mode.BOTH && isReadyForPullEnd()) {
				pulling = -1;
			}
		}
		return pulling != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Only an UP that travelled more than threshold from startY starts a refresh; CANCEL
			// or a short drag falls through. headerShown records the direction for isHeaderShown.
			if (pulling != 0 && action == MotionEvent.ACTION_UP && Math.abs(ev.getY() - startY) > threshold) {
				refreshing = true;
				headerShown = pulling > 0;
				(headerShown ? headerView : footerView).setVisibility(VISIBLE);
				if (listener != null) {
					listener.onRefresh(this);
				}
			} else if (!refreshing) {
				// Hides the view shown during a short pull, unless a refresh is running, in which
				// case its view stays until onRefreshComplete.
				onRefreshComplete();
			}
			pulling = 0;
		} else if (onInterceptTouchEvent(ev)) {
			(pulling > 0 ? headerView : footerView).setVisibility(VISIBLE);
		}
		// Consumes every event so the rest of the gesture keeps arriving here. Calling
		// onInterceptTouchEvent for MOVE events decides the direction, and the matching header or
		// footer is shown as soon as the pull starts.
		return true;
	}
}
