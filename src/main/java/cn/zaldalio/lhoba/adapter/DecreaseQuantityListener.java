/*
 * Handles a tap on a food row's minus button by parsing the shown quantity and subtracting one.
 * Items with isNumDec 0 are counted as integers and the rest as floats. A result still above zero
 * is written back and pushed to OrderDetailActivity. A result at zero goes to a confirmation
 * dialog, and that dialog's listeners decide what happens next.
 */
package cn.zaldalio.lhoba.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.activity.OrderDetailActivity;
import cn.zaldalio.lhoba.model.ResultBean;
import cn.zaldalio.lhoba.util.NumberUtils;
import cn.zaldalio.lhoba.view.ConfirmDialog;

import java.util.List;

// 商品减少一个
class DecreaseQuantityListener implements View.OnClickListener {
	final OrderFoodAdapter owner;
	private final TextView quantityView;
	private final ResultBean item;
	private final LinearLayout buttonLayout;
	private final LinearLayout infoLayout;

	DecreaseQuantityListener(OrderFoodAdapter owner, TextView quantityView,
			ResultBean item, LinearLayout buttonLayout, LinearLayout infoLayout) {
		this.owner = owner;
		this.quantityView = quantityView;
		this.item = item;
		this.buttonLayout = buttonLayout;
		this.infoLayout = infoLayout;
	}

	@Override
	public void onClick(View v) {
		boolean isReturn = false;
		String txtCount = quantityView.getText().toString().trim();
		String newNum = "";
		// Integer path: "3" becomes "2" and is kept, while "1" becomes 0, which sets isReturn and
		// leads to the dialog.
		if (item.getIsNumDec() == 0) {
			int num = Integer.parseInt(txtCount);
			num = num - 1;
			isReturn = num <= 0 ? true : false;
			newNum = String.valueOf(num);
		} else {
			// Decimal path: "2.5" minus one is 1.5 after NumberUtils.formatFloat and is kept,
			// while "1.0" gives 0, which is not above 0.01, so the dialog opens.
			float num = Float.parseFloat(txtCount);
			num = num - 1;
			num = NumberUtils.formatFloat(num);
			isReturn = num > 0.01f ? false : true;
			newNum = String.valueOf(num);
		}
		if (!isReturn) {
			quantityView.setText(String.valueOf(newNum));
			// Finds the first list item with the same dish id and sets its num from the text just
			// written, so the adapter data and the activity's changeDishNum see the same value.
			for (ResultBean i : (List<ResultBean>) owner.items) {
				if (i.getDishId().equals(item.getDishId())) {
					i.setNum(quantityView.getText().toString());
					((OrderDetailActivity) owner.context)
							.changeDishNum(i);
					break;
				}
			}
			((OrderDetailActivity) owner.context)
					.updateTotals();
			return;
		}
		// 数量减到0时先确认
		ConfirmDialog dialog = new ConfirmDialog(
				owner.context,
				"提示",
				owner.context.getResources().getString(
						R.string.ordernum_changed_info));
		// Cancel and confirm are both handled by separate listeners that get this row's item and
		// views.
		dialog.setCancelListener(new ResetQuantityListener(this, item,
				quantityView));
		dialog.setConfirmListener(new ZeroQuantityDialogListener(this,
				quantityView, buttonLayout, infoLayout, item));
		dialog.show();
	}

}
