/*
 * Shows the bitmaps in PhotoStore.selectedBitmaps full screen on a black ViewPager, one page per
 * bitmap in list order. The page count is read from the shared list on every call.
 */
package cn.zaldalio.lhoba.view.photo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 全屏预览 PhotoStore.selectedBitmaps 中的图片，左右滑动切换
 */
public class PhotoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewPager pager = new ViewPager(this);
		pager.setBackgroundColor(Color.BLACK);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PhotoStore.selectedBitmaps.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page builds a new ImageView and adds it to the container itself. That view
				// is also the page's key object, which is why isViewFromObject compares by
				// identity and destroyItem removes it directly.
				ImageView image = new ImageView(container.getContext());
				image.setImageBitmap(PhotoStore.selectedBitmaps.get(position));
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		setContentView(pager);
	}
}
