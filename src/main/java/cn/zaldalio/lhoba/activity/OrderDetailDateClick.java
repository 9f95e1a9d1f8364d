/*
 * On each click, opens the order detail's date picker with the text view fixed at construction as
 * its target.
 */
package cn.zaldalio.lhoba.activity;

import android.view.View;
import android.widget.TextView;

class OrderDetailDateClick implements View.OnClickListener {
	private final TextView textView;
	final OrderDetailActivity activity;

	OrderDetailDateClick(OrderDetailActivity activity_,
			TextView tagTexeview) {
		this.activity = activity_;
		this.textView = tagTexeview;
	}

	@Override
	public void onClick(View v) {
		activity.showDatePicker(textView);
	}
}
