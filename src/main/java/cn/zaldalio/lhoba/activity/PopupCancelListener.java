/*
 * Closes the photo picker popup and does nothing else.
 */
package cn.zaldalio.lhoba.activity;

import android.view.View;

// 取消监听
class PopupCancelListener implements View.OnClickListener
{
	final EvalImagePopup popup;
	
	PopupCancelListener(EvalImagePopup popup)
	{
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v)
	{
		popup.dismiss();
	}
}
