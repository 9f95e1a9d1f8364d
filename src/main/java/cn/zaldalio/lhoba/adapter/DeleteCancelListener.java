/*
 * Closes the delete confirmation dialog without sending any request.
 */
package cn.zaldalio.lhoba.adapter;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener
{
	final DeleteClickListener owner;

	DeleteCancelListener(DeleteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
