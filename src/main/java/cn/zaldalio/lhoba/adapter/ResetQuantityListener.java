/*
 * Dialog button handler that resets a dish row's quantity text to one: "1" for integer dishes
 * (getIsNumDec 0) and "1.0" otherwise. It then dismisses the dialog.
 */
package cn.zaldalio.lhoba.adapter;

import android.content.DialogInterface;
import android.widget.TextView;

import cn.zaldalio.lhoba.model.ResultBean;

class ResetQuantityListener implements DialogInterface.OnClickListener {
	final DecreaseQuantityListener owner;
	private final ResultBean item;
	private final TextView quantityView;

	ResetQuantityListener(DecreaseQuantityListener listener, ResultBean entry, TextView number) {
		this.owner = listener;
		this.item = entry;
		this.quantityView = number;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the TextView changes. No ResultBean is updated and no totals are recomputed here.
		if (item.getIsNumDec().intValue() == 0) {
			quantityView.setText("1");
		} else {
			quantityView.setText("1.0");
		}
		dialog.dismiss();
	}

}
