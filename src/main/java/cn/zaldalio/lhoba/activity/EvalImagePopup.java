/*
 * Builds the full-screen bottom popup for picking review photos and shows it at once, so creating
 * an instance is enough to display it. Its four options are album, camera, cancel and preview.
 * Each gets its own listener, which keeps this popup and reaches the add-review activity through
 * the activity field.
 */
package cn.zaldalio.lhoba.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;

public class EvalImagePopup extends PopupWindow
{
	// 评价图片选择框
	final BusinessEvalAddActivity activity;

	@SuppressWarnings("deprecation")
	public EvalImagePopup(BusinessEvalAddActivity activity, Context context, View parent)
	{
		super();
		this.activity = activity;
		View view = View.inflate(context, R.layout.layout_image_camera, null);
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.popupWindow);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(context,
				R.anim.popupwindow_image_camera));
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// A non-null background lets this focusable popup close on outside touches and on the Back
		// key.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		update();

		// Each listener dismisses the popup when it finishes, except preview when no slot holds a
		// photo.
		TextView imgView = (TextView) view.findViewById(R.id.imgView);
		TextView imgFolder = (TextView) view.findViewById(R.id.imgFolder);
		TextView btnCamera = (TextView) view.findViewById(R.id.btnCamera);
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		// 点击“从相册选择”按钮
		imgFolder.setOnClickListener(new ImageFolderClickListener(this));
		// 点击“拍照”按钮
		btnCamera.setOnClickListener(new CameraClickListener(this));
		// 点击“取消”按钮
		cancel.setOnClickListener(new PopupCancelListener(this));
		// 点击“查看大图”按钮
		imgView.setOnClickListener(new PhotoSelectClickListener(this));
	}
}
