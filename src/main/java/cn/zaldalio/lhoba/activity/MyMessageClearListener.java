/*
 * Empties the message list on screen, deletes the stored messages for the signed-in user's id, and
 * then closes the dialog.
 */
package cn.zaldalio.lhoba.activity;

import android.content.DialogInterface;

import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.database.DataStore;

class MyMessageClearListener implements DialogInterface.OnClickListener {
	final MyMessageActivity activity;

	MyMessageClearListener(MyMessageActivity activity_) {
		this.activity = activity_;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.adapter.clear();
		activity.adapter.notifyDataSetChanged();
		// A store is opened for each click and closed right after the delete.
		DataStore store = new DataStore(activity.getApplicationContext());
		store.deleteMessagesByMobile(App.session.getUserId());
		store.close();
		dialog.dismiss();
	}
}
