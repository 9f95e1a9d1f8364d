/*
 * Starts the system camera for a result under the activity's cameraRequest code, so the photo
 * comes back to that activity, then closes the picker popup.
 */
package cn.zaldalio.lhoba.activity;

import android.content.Intent;
import android.view.View;

// 照相监听
class CameraClickListener implements View.OnClickListener
{
	final EvalImagePopup popup;
	
	CameraClickListener(EvalImagePopup popup)
	{
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v)
	{
		Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
		// 照相
		popup.activity.startActivityForResult(getImageByCamera, popup.activity.cameraRequest);
		popup.dismiss();
	}
}
