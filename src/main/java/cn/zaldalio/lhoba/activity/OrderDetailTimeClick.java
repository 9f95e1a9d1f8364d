/*
 * On each click, opens the order detail's time picker with the text view fixed at construction as
 * its target.
 */
package cn.zaldalio.lhoba.activity;

import android.view.View;
import android.widget.TextView;

class OrderDetailTimeClick implements View.OnClickListener {
	private final TextView textView;
	final OrderDetailActivity activity;

	OrderDetailTimeClick(OrderDetailActivity orderDetailActivity,
			TextView tagTextView) {
		this.activity = orderDetailActivity;
		this.textView = tagTextView;
	}

	@Override
	public void onClick(View v) {
		activity.showTimePicker(textView);
	}
}
