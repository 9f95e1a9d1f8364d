/*
 * Closes the update dialog and then ends the whole process with exit status 0.
 */
package cn.zaldalio.lhoba.activity;

import android.app.AlertDialog;
import android.view.View;

class VersionExitListener implements View.OnClickListener
{
	// 退出程序
	final VersionDialogShower owner;
	private final AlertDialog dialog;

	VersionExitListener(VersionDialogShower owner, AlertDialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		System.exit(0);
	}
}
