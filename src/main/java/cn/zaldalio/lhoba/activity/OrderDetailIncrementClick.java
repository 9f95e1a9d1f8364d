/*
 * Raises the number shown in the given text view by one each time the view is clicked.
 */
package cn.zaldalio.lhoba.activity;

import android.view.View;
import android.widget.TextView;

class OrderDetailIncrementClick implements View.OnClickListener {
	private final TextView textView;
	final OrderDetailActivity activity;

	OrderDetailIncrementClick(OrderDetailActivity activity_,
			TextView textView) {
		this.activity = activity_;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		String text = textView.getText().toString().trim();
		// parseInt throws on non-numeric text, "3" becomes "4", and no upper limit is applied.
		textView.setText((Integer.parseInt(text) + 1) + "");
	}
}
