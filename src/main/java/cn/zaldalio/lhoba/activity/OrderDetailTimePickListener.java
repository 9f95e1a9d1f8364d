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

	@Override
	public void onTimeSet(TimePicker arg1, int arg2, int arg3) {
		timeView.setText(arg2 + ":" + arg3);
	}
}
