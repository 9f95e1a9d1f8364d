/*
 * Click handler that lowers the number in a NumberEditDialog's field by one, by reading the
 * field's text and writing the new value back.
 */
package cn.zaldalio.lhoba.view;

import android.view.View;
import android.widget.EditText;

class DecreaseClickListener implements View.OnClickListener {
	final NumberEditDialog outer;
	private final EditText tvNumber;

	DecreaseClickListener(NumberEditDialog outer, EditText tvNumber) {
		this.outer = outer;
		this.tvNumber = tvNumber;
	}

	public void onClick(View v) {
		// A flag of 0 parses as int, so "5" becomes "4". Any other flag uses float, so "2.5"
		// becomes "1.5". Text that does not parse, such as an empty field, makes valueOf throw
		// NumberFormatException.
		if(this.outer.item.getIsNumDec().intValue() == 0) {
			Integer value = Integer.valueOf(this.tvNumber.getText().toString());
			this.tvNumber.setText(String.valueOf(value.intValue() - 1));
		} else {
			Float value = Float.valueOf(this.tvNumber.getText().toString());
			this.tvNumber.setText(String.valueOf(value.floatValue() - 1.0F));
		}

	}
}
