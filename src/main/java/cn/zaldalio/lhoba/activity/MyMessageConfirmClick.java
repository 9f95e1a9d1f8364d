/*
 * Marks one message as read in two places: the adapter and the local store, both keyed by the
 * message's id. It then dismisses the dialog that showed the message.
 */
package cn.zaldalio.lhoba.activity;

import android.app.Dialog;
import android.view.View;

import cn.zaldalio.lhoba.database.DataStore;
import cn.zaldalio.lhoba.model.AddressInfo;

class MyMessageConfirmClick implements View.OnClickListener {
	private final Dialog dialog;
	private final AddressInfo item;
	final MyMessageActivity activity;

	MyMessageConfirmClick(MyMessageActivity activity_, AddressInfo addressInfo,
			Dialog dialog) {
		this.activity = activity_;
		this.item = addressInfo;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The same id marks both the on-screen row and the stored record, so the two stay in step.
		activity.adapter.markRead(item.getId());
		activity.adapter.notifyDataSetChanged();
		DataStore store = new DataStore(activity.getApplicationContext());
		store.markMessageRead(item.getId());
		store.close();
		dialog.dismiss();
	}
}
