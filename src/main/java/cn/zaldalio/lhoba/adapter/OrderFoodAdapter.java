/*
 * A list adapter that shows the dishes of an order (ResultBean) in item_order_food rows. getView
 * inflates or reuses a row, and bindView fills in the name, price, unit, up to three category
 * labels, photo and count. bindView also wires listeners: tapping the count opens
 * showQuantityDialog, and the minus and plus buttons get the decrease and increment listeners.
 * Those listeners reach back through the package-visible context and items fields. The quantity
 * listeners cast context to OrderDetailActivity, and they update the items in this list.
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
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.model.ResultBean;
import cn.zaldalio.lhoba.view.NumberEditDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderFoodAdapter extends BaseAdapter {

	/**
	 * Read by the row listeners, which cast it to OrderDetailActivity.
	 */
	Context context;
	List items;

	private DisplayImageOptions displayOptions;
	private Map imageCache = new HashMap();

	public OrderFoodAdapter(Context context, List data) {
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
	 * getType must be non-null, and for isNumDec 0 getNum must be an integer string.
	 */
	private void bindView(View convertView, ResultBean food) {
		TextView txtName = (TextView) convertView.findViewById(R.id.txtName);
		txtName.setText(food.getName());
		TextView txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
		txtPrice.setText(food.getPrice());
		TextView lblUnit1 = (TextView) convertView.findViewById(R.id.lblUnit1);
		lblUnit1.setText("元/" + food.getUnit());
		TextView lblUnit = (TextView) convertView.findViewById(R.id.lblUnit);
		lblUnit.setText(food.getUnit());
		TextView lblCategory1 = (TextView) convertView
				.findViewById(R.id.lblCategory1);
		TextView lblCategory2 = (TextView) convertView
				.findViewById(R.id.lblCategory2);
		TextView lblCategory3 = (TextView) convertView
				.findViewById(R.id.lblCategory3);
		// The checks add up, each later one overriding visibility set by an earlier one: "辣" shows
		// one label, "辣,热" two, and four or more entries show only the first three. An empty type
		// still gives one empty entry, so label one is blanked.
		String[] tempStr = food.getType().split(",");
		if (tempStr.length >= 1) {
			lblCategory1.setText(tempStr[0]);
			lblCategory2.setVisibility(View.GONE);
			lblCategory3.setVisibility(View.GONE);

		}
		if (tempStr.length >= 2) {
			lblCategory2.setText(tempStr[1]);
			lblCategory2.setVisibility(View.VISIBLE);
			lblCategory3.setVisibility(View.GONE);

		}
		if (tempStr.length >= 3) {
			lblCategory3.setText(tempStr[2]);
			lblCategory3.setVisibility(View.VISIBLE);
		}
		final LinearLayout layButton = (LinearLayout) convertView
				.findViewById(R.id.layButton);
		final LinearLayout layInfo = (LinearLayout) convertView
				.findViewById(R.id.layInfo);
		ImageView imgFood = (ImageView) convertView.findViewById(R.id.imgFood);
		// The placeholder is reset because recycled rows would otherwise keep the previous dish's
		// photo. With an empty photo URL it stays and visibility is left as it was.
		imgFood.setImageResource(R.drawable.mrpic);
		imgFood.setTag(food.getPhoto());
		if (!TextUtils.isEmpty(food.getPhoto())) {
			imgFood.setVisibility(View.VISIBLE);
			if (imageCache.get(food.getPhoto()) != null
					&& ((SoftReference) imageCache.get(food.getPhoto())).get() != null) {
				Bitmap bitmap = (Bitmap) ((SoftReference) imageCache
						.get(food.getPhoto())).get();
				imgFood.setImageBitmap(bitmap);
			} else {
				ImageLoader.getInstance().displayImage(food.getPhoto(), imgFood, displayOptions);
			}
		}
		final TextView txtCount = (TextView) convertView
				.findViewById(R.id.txtCount);
		// Integer dishes show "2" for "2". Decimal dishes go through Float, so "2" shows "2.0" and
		// "1.5" stays "1.5".
		if (food.getIsNumDec() == 0) {
			txtCount.setText(Integer.valueOf(food.getNum()).toString());
		} else {
			txtCount.setText(Float.valueOf(food.getNum()).toString());
		}
		txtCount.setOnClickListener(new QuantityTextClickListener(this, food,
				txtCount));
		ImageView number_decrease = (ImageView) convertView
				.findViewById(R.id.number_decrease);
		number_decrease
				.setOnClickListener(new DecreaseQuantityListener(this, txtCount,
						food, layButton, layInfo));
		ImageView number_add = (ImageView) convertView
				.findViewById(R.id.number_add);
		number_add
				.setOnClickListener(new IncrementQuantityListener(this, txtCount,
						food, layButton, layInfo));

		// Below 0.01 the button layout is hidden and the info layout shown; for example "0" shows
		// info and "0.5" shows the buttons.
		if (Float.parseFloat(food.getNum()) < 0.01f) {
			layButton.setVisibility(View.GONE);
			layInfo.setVisibility(View.VISIBLE);
		} else {
			layButton.setVisibility(View.VISIBLE);
			layInfo.setVisibility(View.GONE);
		}

	}

	/**
	 * The dialog opens with an empty preset text; on confirm the edit listener gets this adapter,
	 * the dialog, the dish and the row's count view.
	 */
	void showQuantityDialog(ResultBean food, TextView txtCount) {
		NumberEditDialog dialog = new NumberEditDialog(context, "请输入数量", "",
				food);
		dialog.setConfirmListener(new EditQuantityDialogListener(this, dialog,
				food, txtCount));
		dialog.show();
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List getItems() {
		return items;
	}

	public void addItems(List newItems) {
		this.items.addAll(newItems);
	}

	public void clearItems() {
		if (this.items != null)
			this.items.clear();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResultBean food = (ResultBean) items.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_order_food, null);
		}
		bindView(convertView, food);
		return convertView;
	}
}
