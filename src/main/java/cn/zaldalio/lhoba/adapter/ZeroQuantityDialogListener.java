/*
 * Dialog button handler that sets a dish quantity to zero. It shows "0", hides the button layout
 * and shows the info layout. It then stores "0" in the first ResultBean with the same dish id,
 * reports that bean to OrderDetailActivity.changeDishNum, refreshes the totals and dismisses the
 * dialog.
 */
package cn.zaldalio.lhoba.adapter;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldalio.lhoba.activity.OrderDetailActivity;
import cn.zaldalio.lhoba.model.ResultBean;

import java.util.List;

class ZeroQuantityDialogListener implements DialogInterface.OnClickListener {
	final DecreaseQuantityListener owner;
	private final TextView quantityView;
	private final LinearLayout buttonLayout;
	private final LinearLayout infoLayout;
	private final ResultBean item;

	ZeroQuantityDialogListener(DecreaseQuantityListener listener, TextView number,
			LinearLayout buttonLayout, LinearLayout infoLayout,
			ResultBean entry) {
		this.owner = listener;
		this.quantityView = number;
		this.buttonLayout = buttonLayout;
		this.infoLayout = infoLayout;
		this.item = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Writes "0" for decimal dishes as well. The edit handler uses "0.0" for them when the
		// input is empty.
		quantityView.setText(String.valueOf(0));
		buttonLayout.setVisibility(View.GONE);
		infoLayout.setVisibility(View.VISIBLE);
		// 更改
		for (ResultBean result : (List<ResultBean>) owner.owner.items) {
			if (result.getDishId().equals(item.getDishId())) {
				result.setNum(quantityView.getText().toString());
				((OrderDetailActivity) owner.owner.context)
						.changeDishNum(result);
				break;
			}
		}
		((OrderDetailActivity) owner.owner.context).updateTotals();
		dialog.dismiss();
	}

}
