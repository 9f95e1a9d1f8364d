/*
 * Backs a dish list that mixes dish rows with blank spacer rows; a row is a spacer when its name
 * is the empty string. getItemViewType and getViewTypeCount report the two kinds, so the list only
 * hands getView a recycled row of the same kind. getView inflates item_space or item_order_list on
 * first use, and bindView fills only dish rows. A photo comes from the soft-reference cache when
 * present, otherwise through the shared image loader with the options built in the constructor.
 */
package cn.zaldalio.lhoba.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.model.ResultBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DishListAdapter extends BaseAdapter {
	private Context context;
	private List items;
	// 异步加载图片
	private Map imageCache = new HashMap();
	private DisplayImageOptions displayOptions;

	public DishListAdapter(Context context, List items) {
		this.context = context;
		if (items == null) {
			this.items = new ArrayList();
		} else {
			this.items = items;
		}

		// Options for the image loader: the launcher icon shows while loading, for an empty
		// address and on failure. Images are cached in memory but not on disk, and decoded as
		// RGB_565 bitmaps.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(false).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private void bindView(View view, ResultBean item) {
		// Spacer rows are left untouched. getName() must not return null, or equals throws here
		// and in getView and getItemViewType.
		if (!item.getName().equals("")) {
			((TextView) view.findViewById(R.id.txtName)).setText(item.getName());
			((TextView) view.findViewById(R.id.txtPrice))
					.setText(item.getPrice());
			((TextView) view.findViewById(R.id.lblUnit1))
					.setText("元/" + item.getUnit());
			((TextView) view.findViewById(R.id.lblUnit)).setText(item.getUnit());

			TextView lblCategory1 = (TextView) view
					.findViewById(R.id.lblCategory1);
			TextView lblCategory2 = (TextView) view
					.findViewById(R.id.lblCategory2);
			TextView lblCategory3 = (TextView) view
					.findViewById(R.id.lblCategory3);

			// The type string is split on commas and at most three labels are used; extra parts
			// are ignored. For "hot,spicy" the first two labels show and the third is hidden. An
			// empty type splits into one empty string, so label one is blanked and the others are
			// hidden.
			String[] categorys = item.getType().split(",");
			if (categorys.length >= 1) {
				lblCategory1.setText(categorys[0]);
				lblCategory2.setVisibility(View.GONE);
				lblCategory3.setVisibility(View.GONE);
			}
			if (categorys.length >= 2) {
				lblCategory2.setText(categorys[1]);
				lblCategory2.setVisibility(View.VISIBLE);
				lblCategory3.setVisibility(View.GONE);
			}
			if (categorys.length >= 3) {
				lblCategory3.setText(categorys[2]);
				lblCategory3.setVisibility(View.VISIBLE);
			}
			ImageView imgFood = (ImageView) view.findViewById(R.id.imgFood);
			// The placeholder is set first so a recycled view never shows the previous dish's
			// photo. The tag records which photo address this view now expects.
			imgFood.setImageResource(R.drawable.mrpic);
			imgFood.setTag(item.getPhoto());
			if (!TextUtils.isEmpty(item.getPhoto())) {
				imgFood.setVisibility(View.VISIBLE);
				// Both the map entry and its referent are checked, because a soft reference can be
				// cleared while its entry is still in the map.
				if (imageCache.get(item.getPhoto()) != null
						&& ((SoftReference) imageCache.get(item.getPhoto())).get() != null) {
					imgFood.setImageBitmap((Bitmap) ((SoftReference) imageCache
							.get(item.getPhoto())).get());
				} else {

					ImageLoader.getInstance().displayImage(item.getPhoto(),
							imgFood, displayOptions);
				}

			}
			((TextView) view.findViewById(R.id.lblCount)).setText(item
					.getNum());
		}
	}

	public void addItems(List items) {
		this.items.addAll(items);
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

	@Override
	public int getItemViewType(int position) {
		// Returns 1 for spacer rows and 0 for dish rows, matching the layout chosen in getView.
		return (((ResultBean) items.get(position)).getName().equals("")) ? 1 : 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ResultBean item = (ResultBean) items.get(position);

		View view;
		if (convertView == null) {
			if (item.getName().equals("")) {
				view = View.inflate(context, R.layout.item_space, null);
			} else {
				view = View.inflate(context, R.layout.item_order_list, null);
			}
		} else {
			view = convertView;
		}
		bindView(view, item);

		return view;
	}

	@Override
	public int getViewTypeCount() {
		// Two row kinds: dish and spacer.
		return 2;
	}
}
