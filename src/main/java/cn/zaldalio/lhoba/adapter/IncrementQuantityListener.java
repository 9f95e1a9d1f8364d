/*
 * Plus-button handler for one dish row. It raises the shown quantity by one and swaps the row to
 * its button layout. It then copies the new text into every ResultBean in the adapter's items with
 * the same dish id, reports each one to OrderDetailActivity.changeDishNum, and refreshes the
 * totals.
 */
package cn.zaldalio.lhoba.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldalio.lhoba.activity.OrderDetailActivity;
import cn.zaldalio.lhoba.model.ResultBean;
import cn.zaldalio.lhoba.util.NumberUtils;

import java.util.List;

class IncrementQuantityListener implements View.OnClickListener {
	final OrderFoodAdapter owner;
	private final TextView quantityView;
	private final ResultBean item;
	private final LinearLayout buttonLayout;
	private final LinearLayout infoLayout;

	IncrementQuantityListener(OrderFoodAdapter foodAdapter,
			TextView number, ResultBean entry,
			LinearLayout buttonLayout, LinearLayout infoLayout) {
		this.owner = foodAdapter;
		this.quantityView = number;
		this.item = entry;
		this.buttonLayout = buttonLayout;
		this.infoLayout = infoLayout;
	}

	@Override
	public void onClick(View v) {
		String value = quantityView.getText().toString().trim();
		// Integer dishes (getIsNumDec 0) parse as int, e.g. "3" becomes "4". Other dishes parse as
		// float, so "2.5" gives 3.5, which then passes through NumberUtils.formatFloat. Blank or
		// non-numeric text throws NumberFormatException.
		if (item.getIsNumDec().intValue() == 0) {
			quantityView.setText(String.valueOf(Integer.parseInt(value) + 1));
		} else {
			float num=NumberUtils.formatFloat(Float.parseFloat(value) + 1);
			quantityView.setText(String.valueOf(num));
		}

		buttonLayout.setVisibility(View.VISIBLE);
		infoLayout.setVisibility(View.GONE);
		// Each bean gets the text read back from the view, so the stored number is exactly what is
		// displayed.
		for (ResultBean result : (List<ResultBean>) owner.items) {
			if (result.getDishId().equals(item.getDishId())) {
				result.setNum(quantityView.getText().toString());
				((OrderDetailActivity) owner.context)
						.changeDishNum(result);
			}
		}
		((OrderDetailActivity) owner.context)
				.updateTotals();
	}

}
