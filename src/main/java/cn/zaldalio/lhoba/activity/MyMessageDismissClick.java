/*
 * Closes the given alert dialog when the view it is attached to is clicked, and changes nothing
 * else.
 */
package cn.zaldalio.lhoba.activity;

import android.app.AlertDialog;
import android.view.View;

class MyMessageDismissClick implements View.OnClickListener {
	private final AlertDialog dialog;
	final MyMessageActivity activity;

	MyMessageDismissClick(MyMessageActivity activity_, AlertDialog alertDialog) {
		this.activity = activity_;
		this.dialog = alertDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
