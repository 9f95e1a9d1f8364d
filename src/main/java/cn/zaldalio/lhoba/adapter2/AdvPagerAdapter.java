/*
 * Supplies the pages of an advertisement ViewPager: one inflated image layout per UserInfo entry,
 * filled through the shared ImageLoader. Pages are added to the container in instantiateItem and
 * removed in destroyItem. The inflated layout is itself the page key, which isViewFromObject
 * compares by identity. When clickable is set, each image gets an AdvClickListener that reads its
 * context back from this adapter.
 */
package cn.zaldalio.lhoba.adapter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.model.UserInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 广告图ViewPager适配器
 */
public class AdvPagerAdapter extends PagerAdapter {

	private LayoutInflater inflater;
	/**
	 * Holds UserInfo entries. Each page casts its element and takes the image URL from getImageUrl.
	 */
	private ArrayList items = new ArrayList();
	private boolean clickable;
	private DisplayImageOptions options;

	/**
	 * Package-visible because AdvClickListener starts activities from it.
	 */
	Context context;
	
	/**
	 * The passed list replaces the default empty one, so a null items argument makes getCount
	 * throw.
	 */
	public AdvPagerAdapter(Context context, ArrayList items, boolean clickable) {
		this.context = context;
		this.items = items;
		this.clickable = clickable;
		inflater = LayoutInflater.from(context);
		// The loading, empty-URI and failure states all show the launcher icon; images are cached
		// in memory only and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_launcher)
			.showImageForEmptyUri(R.drawable.ic_launcher)
			.showImageOnFail(R.drawable.ic_launcher)
			.cacheInMemory(true)
			.cacheOnDisk(false)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	}

	/**
	 * 为广告图绑定点击事件监听器
	 */
	private void bindClickListener(ImageView imageView, final UserInfo item) {
		imageView.setOnClickListener(new AdvClickListener(this,item));
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		String imageUrl = ((UserInfo) items.get(position)).getImageUrl();
		View imageLayout = inflater.inflate(R.layout.item_adv_viewpager, view, false);
		ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
		if (clickable) {
			bindClickListener(imageView, (UserInfo) items.get(position));
		}
		ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
		view.addView(imageLayout, 0);
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
