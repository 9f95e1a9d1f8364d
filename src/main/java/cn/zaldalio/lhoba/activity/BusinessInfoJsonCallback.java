/*
 * Fills the business detail screen from the first JSONObject in a result list: shop info, notes,
 * title, coupon view, coordinates, favourite icon, menu, promotion text and photos. It then builds
 * the share helper and starts the share-image download.
 */
package cn.zaldalio.lhoba.activity;

import android.view.View;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zaldalio.lhoba.net.ResultListener;
import cn.zaldalio.lhoba.util.AppUtils;
import cn.zaldalio.lhoba.util.JsonUtils;
import cn.zaldalio.lhoba.util.ShareHelper;

class BusinessInfoJsonCallback implements ResultListener {
	final BusinessInfoActivity activity;

	BusinessInfoJsonCallback(BusinessInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(@SuppressWarnings("rawtypes") List result) {
		// Only element 0 is read, so the list must hold at least one JSONObject.
		JSONObject data = (JSONObject) result.get(0);
		// Each getInt or getString throws JSONException on a missing or mistyped key, which skips
		// every step after it, e.g. no "coupons" leaves the menu, photos and share setup unloaded;
		// the message is only logged.
		try {
			// 加载商家基本信息
			activity.bindShopInfo(data);
			activity.showNotes(data);

			// The coupon view is shown only for a count above zero; the coordinates go onto the
			// address bar's tag as "lat,lng" text.
			activity.titleLabel.setText(JsonUtils.optString(data, "name", ""));

			// 加载优惠状态
			if (data.getInt("coupons") > 0) {
				activity.promotionView.setVisibility(View.VISIBLE);
			} else {
				activity.promotionView.setVisibility(View.GONE);
			}

			// 加载商家位置
			activity.addressBar.setTag(data.getString("lat") + "," + data.getString("lng"));

			// 更新商家收藏图标
			activity.updateFavoriteIcon(data.getString("iscollect"));

			// 加载菜单
			activity.loadMenu(data);

			// 加载优惠信息
			activity.showPromotion(data.getString("favourainfo"));

			// 加载商家照片
			activity.loadShopPhotos(data);

			// 分享文本
			activity.imagePath = data.getString("image");
			activity.extraText = data.getString("shareurl");

			// 加载分享组件
			activity.shareHelper = new ShareHelper(activity).initShare();
			// Started last, after imagePath is assigned, because BusinessImageLoader reads that
			// field on the new thread.
			new Thread(activity.shareImageLoader).start();
		} catch (JSONException exp) {
			AppUtils.logMessage(activity.getApplicationContext(), exp.getMessage());
		}
	}
}
