/*
 * Draws the 27 LETTERS in equal vertical cells and maps the touch Y to a cell. Each time the
 * touched cell changes, it notifies the listener and shows the letter in the optional textView; UP
 * or CANCEL clears the highlight and hides that view.
 */
package cn.zaldalio.lhoba.view.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 竖排的 A-Z、# 索引条。手指按到哪个字母就通知监听并在 textView 里显示这个字母，松手后隐藏。
 */
public class SideBar extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Index of the highlighted letter, or -1 while not touched.
	 */
	private int choose = -1;
	private TextView textView;
	private LetterChangeListener listener;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchingLetterChangedListener(LetterChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// For example, a 540 px tall bar gives 20 px cells and 16 px text. Each baseline sits at
		// the cell bottom minus the descent, so letters stay inside their cell.
		float cell = (float) getHeight() / LETTERS.length;
		paint.setTextSize(cell * 0.8f);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.BLUE : Color.DKGRAY);
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - paint.descent(), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (textView != null) {
				textView.setVisibility(INVISIBLE);
			}
		} else {
			// Y as a fraction of the height, times 27; for example, y 130 on 540 px gives 6.5,
			// truncated to 6, which is "G". Small negative values truncate to 0, and indexes past
			// the end from dragging below the view are ignored.
			int index = (int) (event.getY() / getHeight() * LETTERS.length);
			// Moves within the same cell do not notify again.
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[index]);
				}
				if (textView != null) {
					textView.setText(LETTERS[index]);
					textView.setVisibility(VISIBLE);
				}
			}
		}
		invalidate();
		return true;
	}
}
