/*
 * Tap handler for a row's quantity text: it keeps the row's item and count view and, on click,
 * asks the owning adapter to open its quantity-edit dialog for them.
 */
package cn.zaldalio.lhoba.adapter;

import android.view.View;
import android.widget.TextView;

import cn.zaldalio.lhoba.model.ResultBean;

// 编辑商品数量
class QuantityTextClickListener implements View.OnClickListener {
	final OrderFoodAdapter owner;
	private final ResultBean item;
	private final TextView quantityView;

	QuantityTextClickListener(OrderFoodAdapter owner, ResultBean item,
			TextView quantityView) {
		this.owner = owner;
		this.item = item;
		this.quantityView = quantityView;
	}

	@Override
	public void onClick(View v) {
		owner.showQuantityDialog(item, quantityView);
	}

}
