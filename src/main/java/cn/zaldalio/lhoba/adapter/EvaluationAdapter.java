/*
 * Shows a list of evaluations, each an OrderInfo, as item_eval rows with the user id, date,
 * comment, a star rating and score derived from the point, and up to three pictures. Callers
 * refill it through clear and addItems, and getView reads items by position. Each non-empty
 * picture URL goes to loadImage, which sets a placeholder and then shows a cached bitmap or asks
 * the shared ImageLoader singleton to fetch it. The ImageLoader uses the options built once in the
 * constructor.
 */
package cn.zaldalio.lhoba.adapter;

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
import cn.zaldalio.lhoba.util.ImageUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评价适配器，用于信息列表的展示
 */
public class EvaluationAdapter extends BaseAdapter {
	private Context context;
	private List items;
	/**
	 * Maps an image URL to a SoftReference holding its Bitmap; loadImage falls back to the image
	 * loader when the entry or its referenced bitmap is gone.
	 */
	private Map imageCache = new HashMap();
	private DisplayImageOptions displayOptions;

	public EvaluationAdapter(Context context, List items) {
		this.context = context;
		// A null list becomes an empty one, so getCount and addItems work before any data arrives.
		if (items == null) {
			this.items = new ArrayList();
		} else {
			this.items = items;
		}
		// Every load state uses the launcher icon; bitmaps are cached in memory only, decoded as
		// RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888), with EXIF orientation applied.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(false).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * 加载图片
	 * 
	 * @param imageView
	 *            图片控件
	 * @param url
	 *            图片URL
	 */
	private void loadImage(ImageView imageView, String url) {
		// Resetting to the placeholder first keeps a recycled row from showing the previous row's
		// picture; the URL tag records which picture this view now expects.
		imageView.setImageResource(R.drawable.mrpic);
		imageView.setTag(url);
		if (TextUtils.isEmpty(url)) {
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setVisibility(View.VISIBLE);
			if (imageCache.get(url) != null
					&& ((SoftReference) imageCache.get(url)).get() != null) {
				imageView.setImageBitmap((Bitmap) ((SoftReference) imageCache
						.get(url)).get());
			} else {
				// 使用universalimageloader方式加载图片
				ImageLoader.getInstance().displayImage(url, imageView, displayOptions);
			}
		}
	}

	/**
	 * 移出所有数据
	 */
	public void clear() {
		// Empties the same list that was passed to the constructor, so the caller's list is
		// cleared too.
		items.clear();
	}

	/**
	 * 增加多项
	 * 
	 * @param items
	 *            待增加的数据
	 */
	public void addItems(List items) {
		this.items.addAll(items);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id names a slot, not an evaluation, and changes after
		// clear and addItems.
		return position;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		// The user id is shown as the phone.
		OrderInfo orderInfo = (OrderInfo) items.get(index);

		if (view == null) {
			view = View.inflate(context, R.layout.item_eval, null);
		}

		TextView txtPhone = (TextView) view.findViewById(R.id.lblPhone);
		txtPhone.setText(orderInfo.getUserId());

		TextView txtDate = (TextView) view.findViewById(R.id.lblDate);
		txtDate.setText(orderInfo.getDate());

		TextView txtContent = (TextView) view.findViewById(R.id.lblContent);
		txtContent.setText(orderInfo.getComment());

		RatingBar ratingBarGood = (RatingBar) view
				.findViewById(R.id.ratingBarGood);
		// The same point drives the star rating, through parseScale, and the score text with
		// "分" appended.
		ratingBarGood.setRating(ImageUtils.parseScale(orderInfo.getPoint()));

		TextView txtScore = (TextView) view.findViewById(R.id.lblScore);
		txtScore.setText(String.valueOf(orderInfo.getPoint()) + "分");

		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.layoutImage);
		// Image1 to image3 are the three image URLs. The strip is hidden only when all three
		// are empty. equals is called on each, so none of them may be null.
		if (orderInfo.getImage1().equals("") && orderInfo.getImage2().equals("")
				&& orderInfo.getImage3().equals("")) {
			layout.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.VISIBLE);
			ImageView img1 = (ImageView) view.findViewById(R.id.img1);
			ImageView img2 = (ImageView) view.findViewById(R.id.img2);
			ImageView img3 = (ImageView) view.findViewById(R.id.img3);

			if (!orderInfo.getImage1().equals("")) {
				img1.setVisibility(View.VISIBLE);
				loadImage(img1, orderInfo.getImage1());
			} else {
				img1.setVisibility(View.GONE);
			}

			if (!orderInfo.getImage2().equals("")) {
				img2.setVisibility(View.VISIBLE);
				loadImage(img2, orderInfo.getImage2());
			} else {
				img2.setVisibility(View.GONE);
			}

			if (!orderInfo.getImage3().equals("")) {
				img3.setVisibility(View.VISIBLE);
				loadImage(img3, orderInfo.getImage3());
			} else {
				img3.setVisibility(View.GONE);
			}
		}

		return view;
	}
}
