/*
 * Opens the album browser as a plain activity, not for a result, and then closes the picker popup.
 */
package cn.zaldalio.lhoba.activity;

import android.content.Intent;
import android.view.View;

import cn.zaldalio.lhoba.view.photo.ImageBucketActivity;

// 从相册选择监听
class ImageFolderClickListener implements View.OnClickListener
{
	final EvalImagePopup popup;
	
	ImageFolderClickListener(EvalImagePopup popup)
	{
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(popup.activity, ImageBucketActivity.class);
		popup.activity.startActivity(intent);
		popup.dismiss();
	}
}
