/*
 * Writes the time chosen in a time picker into the given text view as hour:minute.
 */
package cn.zaldalio.lhoba.activity;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

class OrderDetailTimePickListener implements TimePickerDialog.OnTimeSetListener {
	private final TextView timeView;
	final OrderDetailActivity activity;

	OrderDetailTimePickListener(OrderDetailActivity orderDetailActivity,
			TextView timeText) {
		this.activity = orderDetailActivity;
		this.timeView = timeText;
	}

	/**
	 * The hour comes as 0 to 23, and neither part is zero-padded, so 9 and 5 are written as "9:5".
	 */
	@Override
	public void onTimeSet(TimePicker picker, int hour, int minute) {
		timeView.setText(hour + ":" + minute);
	}
}
