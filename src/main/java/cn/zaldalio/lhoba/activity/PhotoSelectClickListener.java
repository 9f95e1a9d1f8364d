/*
 * Collects the bitmaps of the add-review screen's three photo slots into the shared PhotoStore
 * list, then opens the full-size viewer, or shows a hint when no slot holds a photo.
 */
package cn.zaldalio.lhoba.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.util.AppUtils;
import cn.zaldalio.lhoba.view.photo.PhotoActivity;
import cn.zaldalio.lhoba.view.photo.PhotoStore;

// 预览大图监听
class PhotoSelectClickListener implements View.OnClickListener
{
	final EvalImagePopup popup;
	
	PhotoSelectClickListener(EvalImagePopup popup)
	{
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v)
	{
		// The static list is cleared first so bitmaps from earlier previews don't pile up.
		PhotoStore.selectedBitmaps.clear();
		// A non-null tag marks a filled slot, and its drawable must be a BitmapDrawable for the
		// cast. Slots are read in order 1, 2, 3, so with slots 1 and 3 filled the list holds two
		// bitmaps.
		if (popup.activity.photoView1.getTag() != null)
		{
			PhotoStore.selectedBitmaps.add(((BitmapDrawable) popup.activity.photoView1.getDrawable())
					.getBitmap());
		}
		if (popup.activity.photoView2.getTag() != null)
		{
			PhotoStore.selectedBitmaps.add(((BitmapDrawable) popup.activity.photoView2.getDrawable())
					.getBitmap());
		}
		if (popup.activity.photoView3.getTag() != null)
		{
			PhotoStore.selectedBitmaps.add(((BitmapDrawable) popup.activity.photoView3.getDrawable())
					.getBitmap());
		}
		if (PhotoStore.selectedBitmaps.size() > 0)
		{
			Intent intent = new Intent(popup.activity, PhotoActivity.class);
			popup.activity.startActivity(intent);
			popup.dismiss();
		} else
		{
			// The popup stays open here so another option can be chosen.
			AppUtils.logMessage(popup.activity,
					popup.activity.getResources().getString(R.string.image_select_info));
		}
	}
}
