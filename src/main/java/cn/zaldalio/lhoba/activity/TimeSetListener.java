package cn.zaldalio.lhoba.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * Shows the picked time as "H:mm", the form submitOrder sends and showTimePicker parses.
 */
class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final ReservationActivity activity;

	TimeSetListener(ReservationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeSet(TimePicker view, int hour, int minute) {
		activity.timeView.setText(String.format("%d:%02d", hour, minute));
	}
}
