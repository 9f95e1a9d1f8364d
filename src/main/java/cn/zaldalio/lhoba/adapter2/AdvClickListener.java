/*
 * Turns a tap on an advertisement image into an activity launch, using the adapter's context and
 * the UserInfo it was built with; the entry's url picks the screen.
 */
package cn.zaldalio.lhoba.adapter2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.zaldalio.lhoba.activity.BusinessInfoActivity;
import cn.zaldalio.lhoba.activity.WebViewActivity;
import cn.zaldalio.lhoba.model.UserInfo;

/**
 * A non-empty url is opened as a web page. Otherwise the shop page opens, with the shop id and
 * city.
 */
class AdvClickListener implements View.OnClickListener{
	private final UserInfo item;
	/**
	 * Package-visible so the context is read from the adapter at click time.
	 */
	final AdvPagerAdapter adapter;

	AdvClickListener(AdvPagerAdapter adapter, UserInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	/**
	 * 点击广告图后打开网页
	 */
	private void openWebPage() {
		Intent intent = new Intent(adapter.context, WebViewActivity.class);
		intent.putExtra("url", item.getUrl());
		adapter.context.startActivity(intent);
	}
	
	/**
	 * 点击广告图后打开商家详细页面
	 */
	private void openBusinessInfo() {
		Intent intent = new Intent(adapter.context, BusinessInfoActivity.class);
		intent.putExtra("shopid", item.getShopId());
		intent.putExtra("city", item.getCity());
		adapter.context.startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		// TextUtils.isEmpty counts both null and "" as empty, so an entry with no url opens the
		// shop page.
		if (TextUtils.isEmpty(item.getUrl())) {
			openBusinessInfo();
		} else {
			openWebPage();
		}
	}
}
