/*
 * Handles a tap on an order row's delete button by showing a confirmation dialog on the adapter's
 * activity. Cancel goes to DeleteCancelListener, which only closes the dialog. Confirm goes to
 * DeleteConfirmListener with the same row record.
 */
package cn.zaldalio.lhoba.adapter;

import android.view.View;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.model.RecordInfo;
import cn.zaldalio.lhoba.view.ConfirmDialog;

class DeleteClickListener implements View.OnClickListener
{
	final OrderListAdapter adapter;
	private final RecordInfo item;

	DeleteClickListener(OrderListAdapter adapter, RecordInfo item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		ConfirmDialog delDialog = new ConfirmDialog(adapter.activity,"提示",adapter.activity.getResources().getString(R.string.order_delete_info));
		delDialog.setCancelListener(new DeleteCancelListener(this));
		delDialog.setConfirmListener(new DeleteConfirmListener(this, item));
		delDialog.show();
	}
}
