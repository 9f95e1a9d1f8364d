/*
 * Takes the outcome of an update check. When the checker reports false, it shows a custom notice
 * dialog with the update_check_info text and one confirm button that dismisses it. The dialog uses
 * the dialogStyle theme and cannot be closed by touching outside it.
 */
package cn.zaldalio.lhoba.activity;

import android.app.AlertDialog;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.service.CheckFinishedListener;

class UpdateCheckResultListener  implements CheckFinishedListener
{
	final CheckUpdateClickListener callback;
	UpdateCheckResultListener(CheckUpdateClickListener callback){
		this.callback=callback;
	}
	@Override
	public void onCheckFinished(boolean checkFinished) {
		// A true outcome shows nothing.
		if(!checkFinished){
			final AlertDialog dialog = new AlertDialog.Builder(callback.activity,R.style.dialogStyle).create();
			dialog.setCanceledOnTouchOutside(false);
			// show must come before setContentView, because the dialog builds its own content when
			// first shown and would replace a layout set earlier.
			dialog.show();
			Window window = dialog.getWindow();
			// FLAG_ALT_FOCUSABLE_IM inverts the window's default relation to the input method.
			window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			window.setContentView(R.layout.layout_intenal_message);
			TextView lblTitle1=(TextView)window.findViewById(R.id.lblTitle1);
			// The title view is left blank, so only the content text and button carry meaning.
			lblTitle1.setText("");
			TextView lblContent=(TextView)window.findViewById(R.id.lblContent);
			final String text=callback.activity.getResources().getString(R.string.update_check_info);
			lblContent.setText(text);
			Button confirmBtn=(Button)window.findViewById(R.id.confirm_btn);
			confirmBtn.setTextColor(0xff1e90ff);
			confirmBtn.setOnClickListener(new DialogDismissClickListener(this,dialog));
		}
		
	}

}
