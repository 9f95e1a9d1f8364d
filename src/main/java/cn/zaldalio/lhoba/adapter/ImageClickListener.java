/*
 * Opens PhotoActivity for a tapped list image. The image's current bitmap replaces everything in
 * the static PhotoStore.selectedBitmaps list, so that shared list carries exactly this one picture
 * into the new activity.
 */
package cn.zaldalio.lhoba.adapter;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import cn.zaldalio.lhoba.view.photo.PhotoActivity;
import cn.zaldalio.lhoba.view.photo.PhotoStore;

class ImageClickListener implements View.OnClickListener {
    final ImageListAdapter owner;
    private final ImageView image;

    ImageClickListener(ImageListAdapter adapter, ImageView imgIco) {
        this.owner = adapter;
        this.image = imgIco;
    }

    @Override
    public void onClick(View view) {
        PhotoStore.selectedBitmaps.clear();
        // The ImageView's drawable must be a BitmapDrawable, or this cast throws
        // ClassCastException.
        PhotoStore.selectedBitmaps.add(((BitmapDrawable) image.getDrawable())
                .getBitmap());

        if (PhotoStore.selectedBitmaps.size() > 0) {
            Intent intent = new Intent(owner.activity, PhotoActivity.class);
            owner.activity.startActivity(intent);
        }
    }
}
