/*
 * Closes the welcome dialog and then ends the whole process with exit status 0.
 */
package cn.zaldalio.lhoba.activity;

import android.app.AlertDialog;
import android.view.View;

// 退出程序
class WelcomeExitListener implements View.OnClickListener
{
	final WelcomeActivity activity;

	private final AlertDialog dialog;

	WelcomeExitListener(WelcomeActivity activity, AlertDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		System.exit(0);
	}
}
