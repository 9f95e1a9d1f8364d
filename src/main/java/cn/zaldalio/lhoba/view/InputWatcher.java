/*
 * Text watcher that records an EditText's contents before each change and puts them back when the
 * new text fails validation. Whole-number items are checked with IpValidator.isValidOctet, and all
 * other items with IpValidator.isValidIp, according to the dialog item's decimal flag.
 */
package cn.zaldalio.lhoba.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.zaldalio.lhoba.util.AppUtils;
import cn.zaldalio.lhoba.util.IpValidator;

class InputWatcher implements TextWatcher {
	final NumberEditDialog outer;
	private final EditText editText;
	private String lastText;

	InputWatcher(NumberEditDialog outer, EditText ele) {
		this.outer = outer;
		this.editText = ele;
		this.lastText = "";
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Captured before every edit so that onTextChanged has a value to roll back to.
		this.lastText = s.toString();
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String text = s.toString();
		boolean valid = true;
		if(this.outer.item.getIsNumDec().intValue() == 0) {
			valid = IpValidator.isValidOctet(text).booleanValue();
		} else {
			valid = IpValidator.isValidIp(text).booleanValue();
		}

		// Restore the previous text when the new input is rejected
		if(!valid) {
			AppUtils.logMessage("");
			// setText re-enters this watcher, so the restored text is validated again.
			this.editText.setText(this.lastText);
		}

	}
}
