/*
 * Static state shared by the photo screens: ImageBucketActivity fills photoPaths, PhotoActivity
 * reads selectedBitmaps, and loadBitmap decodes a path into a downscaled bitmap.
 */
package cn.zaldalio.lhoba.view.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择与预览共用的数据
 */
public final class PhotoStore {

	private static final int MAX_SIDE = 1000;

	/** 相册中选中的图片路径 */
	public static List<String> photoPaths = new ArrayList<String>();
	/** 预览的图片 */
	public static List<Bitmap> selectedBitmaps = new ArrayList<Bitmap>();

	/** 读取图片文件，按 2 的倍数缩小到边长不超过 MAX_SIDE */
	public static Bitmap loadBitmap(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight; no pixel memory is allocated.
		options.inJustDecodeBounds = true;
		InputStream in = new FileInputStream(path);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int scale = 1;
		// Doubles scale until both reduced sides fit. For example, 4000x3000 goes from scale 1 to
		// 2 (2000x1500) to 4 (1000x750) and stops at 4. Images whose sides are already 1000 px or
		// less keep scale 1.
		while (options.outWidth / scale > MAX_SIDE || options.outHeight / scale > MAX_SIDE) {
			scale *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		in = new FileInputStream(path);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		// decodeStream returns null for data it cannot decode, and this turns that case into the
		// same IOException path as a file error.
		if (bitmap == null) {
			throw new IOException("not an image: " + path);
		}
		return bitmap;
	}
}
