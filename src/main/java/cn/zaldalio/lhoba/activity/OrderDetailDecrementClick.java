/*
 * Lowers the number shown in the given text view by one, keeping it at 1 or more.
 */
package cn.zaldalio.lhoba.activity;

import android.view.View;
import android.widget.TextView;

class OrderDetailDecrementClick implements View.OnClickListener {
	private final TextView textView;
	final OrderDetailActivity activity;

	OrderDetailDecrementClick(OrderDetailActivity activity_,
			TextView tagTextView) {
		this.activity = activity_;
		this.textView = tagTextView;
	}

	@Override
	public void onClick(View v) {
		// parseInt throws on text that is not a whole number; "5" gives 4, and "1" gives 0, which
		// is then raised back to 1.
		Integer integer = Integer.parseInt(
				textView.getText().toString().trim()) - 1;
		// the count never drops below 1
		if (integer <= 0)
			integer = 1;
		textView.setText(integer + "");
	}
}
