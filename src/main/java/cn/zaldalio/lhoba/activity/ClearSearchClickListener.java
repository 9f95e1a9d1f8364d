/*
 * Empties the BusinessFoodsActivity search box when the bound view is clicked.
 */
package cn.zaldalio.lhoba.activity;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
	final BusinessFoodsActivity activity;

	ClearSearchClickListener(BusinessFoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchEdit.setText("");
	}
}
