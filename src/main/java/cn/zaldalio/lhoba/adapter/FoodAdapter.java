/*
 * Shows dishes (ResultBean) in a small or big row layout chosen by mode, binding name, price,
 * unit, photo and discount. Tapping the photo puts its current bitmap into PhotoStore and opens
 * PhotoActivity. Tapping the select icon calls addDish on the hosting OrderingActivity and flies a
 * small image from the icon to that activity's menuLabel. The flight runs in a full-window
 * transparent layer from createOverlay, removed when the animation ends, after which the cart
 * count updates. The context must be a BusinessFoodsActivity or an OrderingActivity, since
 * bindFood casts it to one of them.
 */
package cn.zaldalio.lhoba.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.activity.BusinessFoodsActivity;
import cn.zaldalio.lhoba.activity.OrderingActivity;
import cn.zaldalio.lhoba.model.ResultBean;
import cn.zaldalio.lhoba.util.NumberUtils;
import cn.zaldalio.lhoba.view.photo.PhotoActivity;
import cn.zaldalio.lhoba.view.photo.PhotoStore;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 菜品信息适配器
 */
public class FoodAdapter extends BaseAdapter {
	Context context;
	/**
	 * Holds the most recent flying image; each tap on a select icon replaces it.
	 */
	ImageView flyImage;
	private List items;
	private DisplayImageOptions displayOptions;
	/**
	 * 1 selects the small row layout and small placeholder; any other value selects the big ones.
	 */
	private int mode = 1;
	/**
	 * The overlay layer of the latest flight; each flyToCart call replaces it with a new one.
	 */
	private ViewGroup container;

	public FoodAdapter(Context context, List items, int mode) {
		this.context = context;
		if (items == null) {
			this.items = new ArrayList();
		} else {
			this.items = items;
		}
		this.mode = mode;

		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(false).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	// 根据传入的位置设置控件的左边距与上边距
	private View applyMargins(ViewGroup host, View view, int[] location) {
		int initLocationX = location[0];
		int initLocationY = location[1];
		// Margins act as an absolute position because the host is a LinearLayout filling the whole
		// window; location[0] and location[1] are window x and y.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = initLocationX;
		lp.topMargin = initLocationY;
		view.setLayoutParams(lp);
		return view;
	}

	/**
	 * 绑定单个菜品数据
	 * 
	 * @param view
	 *            菜品列表行
	 * @param food
	 *            菜品数据
	 */
	private void bindFood(View view, final ResultBean food) {
		Map map;
		Map cacheMap;

		TextView txtName = (TextView) view.findViewById(R.id.txtName);
		txtName.setText(food.getName());

		TextView txtPrice = (TextView) view.findViewById(R.id.txtPrice);
		txtPrice.setText(food.getPrice());

		TextView lblUnit = (TextView) view.findViewById(R.id.lblUnit);
		lblUnit.setText("元/" + food.getUnit());

		// The class name is compared as a string; in a BusinessFoodsActivity rows are view-only,
		// and any other context is cast to OrderingActivity.
		if (context.getClass().getName()
				.equals("cn.zaldalio.lhoba.activity.BusinessFoodsActivity")) {
			cacheMap = ((BusinessFoodsActivity) context).cache;
		} else {
			map = ((OrderingActivity) context).itemMap;
		}

		final ImageView imgFood = (ImageView) view.findViewById(R.id.imgFood);
		if (mode == 1) {
			imgFood.setImageResource(R.drawable.mrpic_smenu);
		} else {
			imgFood.setImageResource(R.drawable.mrpic_bmenu);
		}
		imgFood.setTag(food.getPhoto());
		ImageLoader.getInstance().displayImage(food.getPhoto(), imgFood, displayOptions);

		imgFood.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// PhotoStore keeps one bitmap per tap: the list is cleared, then filled with
				// whatever the photo view shows, possibly a placeholder; the cast needs that
				// drawable to be a BitmapDrawable.
				PhotoStore.selectedBitmaps.clear();
				PhotoStore.selectedBitmaps.add(((BitmapDrawable) imgFood
						.getDrawable()).getBitmap());
				// 转向预览界面
				if (PhotoStore.selectedBitmaps.size() > 0) {
					Intent intent = new Intent(context, PhotoActivity.class);
					context.startActivity(intent);
				}
			}
		});

		ImageView imgSelect = (ImageView) view.findViewById(R.id.imgSelect);
		imgSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((OrderingActivity) context).addDish(food.getDishId(),
						food.getPrice());
				// 计算图像动画初始位置，并且生成飞入购物车的图像
				int[] lo = new int[2];
				// The tapped icon's window coordinates become the flight's start point.
				v.getLocationInWindow(lo);
				flyImage = new ImageView(context);
				flyImage.setImageResource(R.drawable.paper1);
				flyToCart(flyImage, lo);
			}

		});
		// Select icons are hidden in the business foods screen, so the OrderingActivity cast in
		// their listener runs only from the ordering screen.
		if (context.getClass().getName()
				.equals("cn.zaldalio.lhoba.activity.BusinessFoodsActivity")) {
			imgSelect.setVisibility(View.GONE);
		}
		TextView couponInfo = (TextView) view.findViewById(R.id.couponInfo);
		TextView couponAmount = (TextView) view
				.findViewById(R.id.couponAmount);
		View couponAmountArea = view
				.findViewById(R.id.couponAmountArea);

		// The coupon area is hidden when formatDouble of the discount prints as "1.0". Otherwise
		// the discount is shown times ten: for example, 0.8 displays as "8.0".
		if (String.valueOf(NumberUtils.formatDouble(Double.valueOf(food
				.getDiscount()))).equals("1.0")) {
			couponInfo.setVisibility(View.GONE);
			couponAmountArea.setVisibility(View.GONE);
		} else {
			couponInfo.setVisibility(View.VISIBLE);
			couponAmountArea.setVisibility(View.VISIBLE);

			couponInfo.setText(food.getDiscountPrompt());
			couponAmount.setText(String.valueOf((food.getDiscount() * 10.0)));
		}
	}

	private void flyToCart(final View view, int[] viewLocation) {
		container = null;
		// Each call creates a fresh overlay layer and adds it to the window's decor view; the layer
		// is removed again when the image lands.
		container = createOverlay();
		container.addView(view);
		// 由于此动画层的宽度与高度为最大，故要对飞行的视图进行定位
		View flyView = applyMargins(container, view, viewLocation);

		// 得到抛物线落点
		int[] targetViewLocation = new int[2];

		((OrderingActivity) context).menuLabel
				.getLocationInWindow(targetViewLocation);
		// Offsets are relative to the start: with the icon at (600, 900) and menuLabel at (100,
		// 1500), endX is 100 - 600 + 30 = -470 and endY is 1500 - 900 = 600; the extra 30 shifts
		// the landing point right.
		float endX = targetViewLocation[0] - viewLocation[0] + 30;
		float endY = targetViewLocation[1] - viewLocation[1];

		// Splitting the motion gives the arc: x moves at a constant rate while y accelerates, so
		// the path bends like a thrown object.
		TranslateAnimation horizontalAnimation = new TranslateAnimation(0, endX, 0,
				0);// 横向移动
		horizontalAnimation.setInterpolator(new LinearInterpolator());
		horizontalAnimation.setRepeatCount(0); // 动画重复模式
		horizontalAnimation.setFillAfter(true);

		// 绑定飞入动画效果
		TranslateAnimation verticalAnimation = new TranslateAnimation(0, 0, 0,
				endY);
		verticalAnimation.setInterpolator(new AccelerateInterpolator());
		verticalAnimation.setRepeatCount(0);
		horizontalAnimation.setFillAfter(true);
		// false lets each child keep its own interpolator; setDuration on the set gives both
		// children 800 ms.
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.setFillAfter(false);
		animationSet.addAnimation(verticalAnimation);
		animationSet.addAnimation(horizontalAnimation);
		animationSet.setDuration(800);
		flyView.startAnimation(animationSet);

		animationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// On landing the image is hidden, its overlay layer (its parent) is removed from
				// the decor view so layers do not pile up across taps, and the cart count is
				// refreshed.
				view.setVisibility(View.GONE);
				((ViewGroup) ((Activity) context).getWindow().getDecorView()).removeView((View) view.getParent());
				((OrderingActivity) context).updateCartCount(true);
			}
		});
	}

	/**
	 * 创建背景
	 */
	private ViewGroup createOverlay() {
		// The layer fills the window and is transparent, so the flying image is drawn above every
		// other view without hiding them.
		ViewGroup parentView = (ViewGroup) ((Activity) context).getWindow()
				.getDecorView();
		LinearLayout animHost = new LinearLayout(context);
		animHost.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		animHost.setId(Integer.MAX_VALUE);
		animHost.setBackgroundResource(android.R.color.transparent);
		parentView.addView(animHost);
		return animHost;
	}

	/**
	 * 移出所有数据
	 */
	public void clear() {
		// Empties the caller's own list when one was passed to the constructor.
		if (items != null) {
			items.clear();
		}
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
		return position;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		ResultBean food = (ResultBean) items.get(index);

		// A recycled row already has this mode's layout, since mode is fixed at construction;
		// bindFood then resets every field and listener.
		if (view == null) {
			if (mode == 1) {
				view = View.inflate(context, R.layout.item_food_small, null);
			} else {
				view = View.inflate(context, R.layout.item_food_big, null);
			}

		}

		bindFood(view, food);
		return view;
	}
}
