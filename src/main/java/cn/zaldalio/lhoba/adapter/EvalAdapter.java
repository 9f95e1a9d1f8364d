/*
 * A list adapter that shows a user's reviews (OrderInfo) in item_my_eval rows. Each row gets the
 * shop name, which opens the shop when tapped, plus the date, comment, rating stars, score label,
 * a share button and up to three photos. Photos go through loadImage, which checks a map of soft
 * references before handing off to Universal Image Loader with the options built in the
 * constructor. ShareImageRunnable and saveAndShare share the imagePath, fileName, shareTitle and
 * progressDialog fields: the runnable loads a bitmap from imagePath, and saveAndShare saves it as
 * a JPEG, starts sharing and closes the dialog.
 */
package cn.zaldalio.lhoba.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.model.OrderInfo;
import cn.zaldalio.lhoba.util.AppUtils;
import cn.zaldalio.lhoba.util.ImageUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvalAdapter extends BaseAdapter {

	/**
	 * Holds the OrderInfo rows and is never null after construction.
	 */
	private List items;
	Context context;

	private DisplayImageOptions displayOptions;
	private Map imageCache = new HashMap();
	/**
	 * May be null; it is dismissed after sharing, and also by ShareImageRunnable when loading or
	 * saving throws IOException.
	 */
	ProgressDialog progressDialog;
	/**
	 * First read by ShareImageRunnable as the bitmap source, then replaced by saveAndShare with
	 * the local file path when a bitmap is saved.
	 */
	String imagePath = "";
	private String shareTitle = "";
	private String fileName = "";
	private Runnable loadRunnable = new ShareImageRunnable(this);

	/**
	 * A null list becomes an empty one, so getCount and addItems work at once; a non-null list is
	 * kept by reference, so clear and addItems change the caller's list.
	 */
	public EvalAdapter(Context context, List data) {
		super();
		this.context = context;
		if (data == null) {
			this.items = new ArrayList();
		} else {
			this.items = data;
		}
		// 使用DisplayImageOptions.Builder()创建DisplayImageOptions
		this.displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_launcher)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_launcher)
				// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(false)
				// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 设置图片的解码类型//
				.build();// 构建完成
	}

	/**
	 * The placeholder and tag are set before anything else because rows are recycled and would
	 * otherwise show an earlier photo. An empty path hides the view. A cached bitmap is used only
	 * while its soft reference still holds it; otherwise the loader fetches the image.
	 */
	private void loadImage(final ImageView imgView, String image_path) {
		imgView.setImageResource(R.drawable.mrpic);
		imgView.setTag(image_path);
		if (TextUtils.isEmpty(image_path)) {
			imgView.setVisibility(View.GONE);
		} else {
			imgView.setVisibility(View.VISIBLE);
			if (imageCache.get(image_path) != null
					&& ((SoftReference) imageCache.get(image_path)).get() != null) {
				Bitmap bitmap = (Bitmap) ((SoftReference) imageCache
						.get(image_path)).get();
				imgView.setImageBitmap(bitmap);
			} else {
				ImageLoader.getInstance().displayImage(image_path, imgView, displayOptions);
			}
		}
	}

	public void clear() {
		this.items.clear();
	}

	/**
	 * With a non-null bitmap this writes /sdcard/lhoba/<fileName>.jpg at JPEG quality 80. mkdir
	 * creates only the last directory level. IOException from writing reaches the caller before
	 * sharing happens.
	 */
	public void saveAndShare(Bitmap img) throws IOException {
		if (img != null) {
			File path = new File("/sdcard/lhoba/");
			if (!path.exists()) {
				path.mkdir();
			}
			imagePath = "/sdcard/lhoba/" + fileName + ".jpg";

			File imgfile = new File(imagePath);
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(imgfile));
			img.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
			bos.close();
		}

		// Runs even when img is null, and then shares whatever imagePath already held.
		AppUtils.shareContent((Activity) context, fileName, shareTitle,
				imagePath);
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	public void addItems(List newItems) {
		this.items.addAll(newItems);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every view in the row is set again on each call, including visibility, so a recycled
	 * convertView keeps no state from its earlier review. New click listeners are bound each time.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderInfo eval = (OrderInfo) items.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_my_eval, null);
		}
		TextView lblName = (TextView) convertView.findViewById(R.id.lblName);
		lblName.setText(eval.getShopName());
		lblName.setOnClickListener(new ShopDetailClickListener(this, eval));
		TextView lblDate = (TextView) convertView.findViewById(R.id.lblDate);
		lblDate.setText(eval.getDate());
		TextView lblContent = (TextView) convertView
				.findViewById(R.id.lblContent);
		lblContent.setText(eval.getComment());
		RatingBar ratingBarGood = (RatingBar) convertView
				.findViewById(R.id.ratingBarGood);
		// The point drives both the stars and the label; for example "4" shows as "4分".
		ratingBarGood.setRating(ImageUtils.parseScale(eval.getPoint()));
		TextView lblScore = (TextView) convertView.findViewById(R.id.lblScore);
		lblScore.setText(eval.getPoint() + "分");
		TextView lblShare = (TextView) convertView.findViewById(R.id.lblShare);
		lblShare.setOnClickListener(new ShareEvalClickListener(this, eval));
		LinearLayout layoutImage = (LinearLayout) convertView
				.findViewById(R.id.layoutImage);
		// The three images must be non-null. The strip is hidden only when all three are empty
		// strings.
		if (eval.getImage1().equals("") && eval.getImage2().equals("")
				&& eval.getImage3().equals("")) {
			layoutImage.setVisibility(View.GONE);
		} else {
			layoutImage.setVisibility(View.VISIBLE);

			ImageView img1 = (ImageView) convertView.findViewById(R.id.img1);
			ImageView img2 = (ImageView) convertView.findViewById(R.id.img2);
			ImageView img3 = (ImageView) convertView.findViewById(R.id.img3);

			// Each slot is handled on its own: with image1 empty and image2 set, img1 is hidden
			// and img2 is loaded.
			if (!eval.getImage1().equals("")) {
				img1.setVisibility(View.VISIBLE);
				loadImage(img1, eval.getImage1());
			} else {
				img1.setVisibility(View.GONE);
			}
			if (!eval.getImage2().equals("")) {
				img2.setVisibility(View.VISIBLE);
				loadImage(img2, eval.getImage2());
			} else {
				img2.setVisibility(View.GONE);
			}
			if (!eval.getImage3().equals("")) {
				img3.setVisibility(View.VISIBLE);
				loadImage(img3, eval.getImage3());
			} else {
				img3.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
}
