/*
 * Shows a modal dialog announcing a new version; its only button ends the app process, and touches
 * outside the dialog don't close it.
 */
package cn.zaldalio.lhoba.activity;

import android.app.AlertDialog;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.service.UpdateAvailableCallback;

class VersionDialogShower implements UpdateAvailableCallback
{
	// 提示用户有新版本可用
	final WelcomeActivity activity;

	VersionDialogShower(WelcomeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onUpdateAvailable()
	{
		final AlertDialog dialog = new AlertDialog.Builder(activity,
				R.style.dialogStyle).create();
		dialog.setCanceledOnTouchOutside(false);
		// The dialog is shown before its window gets the custom layout, because calling
		// setContentView on the window replaces the content the dialog builds when it is shown.
		dialog.show();
		Window window = dialog.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(R.layout.layout_version_message);
		Button confirm = (Button) window.findViewById(R.id.confirm_btn);
		confirm.setTextColor(0xFF1E90FF);
		confirm.setOnClickListener(new VersionExitListener(this, dialog));
	}
}
