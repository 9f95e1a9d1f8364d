/*
 * Dialog button handler for a NumberEditDialog that edits one dish quantity. It reads the typed
 * text and shows it in the row's TextView. It then writes it to every ResultBean in the adapter's
 * items with the same dish id, reports each one to OrderDetailActivity.changeDishNum, recomputes
 * the totals and cancels the dialog.
 */
package cn.zaldalio.lhoba.adapter;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.activity.OrderDetailActivity;
import cn.zaldalio.lhoba.model.ResultBean;
import cn.zaldalio.lhoba.view.NumberEditDialog;

import java.util.List;

class EditQuantityDialogListener implements DialogInterface.OnClickListener {
	final OrderFoodAdapter owner;
	private final NumberEditDialog dialog;
	private final ResultBean item;
	private final TextView quantityView;

	EditQuantityDialogListener(OrderFoodAdapter foodAdapter,
			NumberEditDialog dialog, ResultBean entry, TextView number) {
		this.owner = foodAdapter;
		this.dialog = dialog;
		this.item = entry;
		this.quantityView = number;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String value = ((EditText) this.dialog.findViewById(R.id.number))
				.getText().toString();

		// Empty input becomes zero: "0" for integer dishes (getIsNumDec 0) and "0.0" for decimal
		// ones. Other text is stored unparsed.
		if ("".equals(value)) {
			if (item.getIsNumDec().intValue() == 0) {
				value = "0";
			} else {
				value = "0.0";
			}
		}
		quantityView.setText(String.valueOf(value));
		// The owner's context must be an OrderDetailActivity or the casts throw
		// ClassCastException. The loop does not stop at the first match, so every bean with a
		// duplicate dish id gets the value.
		for (ResultBean result : (List<ResultBean>) owner.items) {
			if (result.getDishId().equals(item.getDishId())) {
				result.setNum(value);
				((OrderDetailActivity) owner.context)
				  .changeDishNum(result);
			}
		}
		((OrderDetailActivity) owner.context)
		  .updateTotals();
		// The dialog passed in is the one that was clicked. The field of the same name is used
		// only to read the EditText.
		dialog.cancel();
	}

}
