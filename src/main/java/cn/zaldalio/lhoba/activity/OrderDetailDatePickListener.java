/*
 * Writes the date chosen in a date picker into the given text view as year-month-day.
 */
package cn.zaldalio.lhoba.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

class OrderDetailDatePickListener implements DatePickerDialog.OnDateSetListener {
	private final TextView dateView;
	final OrderDetailActivity activity;

	OrderDetailDatePickListener(OrderDetailActivity activity_, TextView dateText) {
		this.activity = activity_;
		this.dateView = dateText;
	}

	/**
	 * Month and day are not zero-padded, so single-digit values appear as one digit.
	 */
	@Override
	public void onDateSet(DatePicker picker, int year, int month, int day) {
		// the picker's month is zero-based
		dateView.setText(year + "-" + (month + 1) + "-" + day);
	}
}
