/*
 * Share-button handler for a review row. It builds the text "我评价了  <shop>：<comment>", picks the
 * review's first image or else the shop image, and passes these with the app name and App.baseUrl
 * to the activity's ssoHelper to share. The adapter's context must be a MyEvalActivity, because it
 * is cast to reach ssoHelper.
 */
package cn.zaldalio.lhoba.adapter;

import android.view.View;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.activity.MyEvalActivity;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.model.OrderInfo;
import cn.zaldalio.lhoba.util.ShareContent;

class ShareEvalClickListener implements View.OnClickListener {
	final EvalAdapter owner;
	private final OrderInfo item;

	ShareEvalClickListener(EvalAdapter owner, OrderInfo item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// 分享精彩回顾
		String shareContent = "我评价了  " + item.getShopName() + "："
				+ item.getComment();
		// The first image is the share link; when it is empty, the shop image is used instead.
		String shareUrl = "".equals(item.getImage1()) ? item.getShopImage() : item
				.getImage1();
		((MyEvalActivity) owner.context).ssoHelper.setShareTitle(
				owner.context.getResources().getString(R.string.app_name))
				.setShareContent(shareContent)
				.setShareInfo(new ShareContent(shareUrl, App.baseUrl, owner.context
						.getResources().getString(R.string.app_name))).share();
	}

}
