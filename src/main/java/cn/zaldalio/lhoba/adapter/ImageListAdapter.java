/*
 * Binds a list of LabeledEntry items to rows with a text and an optional image. Each row shows the
 * entry's value. When the entry has an image URL, the bitmap is taken from imageCache if its soft
 * reference is still alive, and otherwise loaded through Universal Image Loader with the options
 * built in the constructor. Rows without a URL hide the image. Tapping an image hands it to
 * ImageClickListener, which reads the package-visible activity field.
 */
package cn.zaldalio.lhoba.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.model.LabeledEntry;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageListAdapter extends BaseAdapter {
    /**
     * Package-visible so ImageClickListener can start PhotoActivity from it.
     */
    Activity activity;
    private List items;
    /**
     * Keys are image URLs and values are SoftReferences to Bitmaps; a reference cleared by the
     * garbage collector counts as a miss and falls through to the loader.
     */
    private Map imageCache = new HashMap();

    /**
     * 图片显示选项
     */
    private DisplayImageOptions displayOptions;

    public ImageListAdapter(Activity activity, List items) {
        this.activity = activity;
        // A null list becomes an empty one, so getCount and addItems work without checks.
        if (items == null) {
            this.items = new ArrayList();
        } else {
            this.items = items;
        }

        // The launcher icon shows while loading, for an empty URI and on failure. Bitmaps are
        // cached in memory only, decoded as RGB_565 and oriented by their EXIF data.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
                .cacheOnDisk(false).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Appends to the list held since construction, which is the caller's own list when one was
     * passed; it does not call notifyDataSetChanged.
     */
    public void addItems(List list) {
        items.addAll(list);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LabeledEntry entry = (LabeledEntry) items.get(position);
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_imagetext, null);
        }
        TextView lblText = (TextView) convertView
                .findViewById(R.id.text_list_item);
        lblText.setText(entry.getValue());

        ImageView imgIco = (ImageView) convertView
                .findViewById(R.id.img_list_item);
        // A recycled row is reset to the default picture first, so an earlier entry's image does
        // not stay visible while the new one loads.
        imgIco.setImageResource(R.drawable.mrpic);
        imgIco.setTag(entry.getImageUrl());
        if (TextUtils.isEmpty(entry.getImageUrl())) {
            imgIco.setVisibility(View.GONE);
        } else {
            imgIco.setVisibility(View.VISIBLE);
            if (imageCache.get(entry.getImageUrl()) != null
                    && ((SoftReference) imageCache.get(entry.getImageUrl())).get() != null) {

                imgIco.setImageBitmap((Bitmap) ((SoftReference) imageCache
                        .get(entry.getImageUrl())).get());
            } else {
                ImageLoader.getInstance().displayImage(entry.getImageUrl(), imgIco, displayOptions);
            }
        }

        // A new listener per bind ties the click to this row's ImageView rather than to whatever
        // the recycled view last showed.
        imgIco.setOnClickListener(new ImageClickListener(this, imgIco));

        return convertView;
    }
}
