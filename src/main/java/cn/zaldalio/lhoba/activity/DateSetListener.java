package cn.zaldalio.lhoba.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Shows the picked day as "M月d日" and keeps "yyyy-MM-dd" in the tag, which submitOrder sends.
 */
class DateSetListener implements DatePickerDialog.OnDateSetListener {
	final ReservationActivity activity;

	DateSetListener(ReservationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// the picker's month is zero-based
		activity.dateView.setText((month + 1) + "月" + day + "日");
		activity.dateView.setTag(String.format("%d-%02d-%02d", year, month + 1, day));
	}
}
