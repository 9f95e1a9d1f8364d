/*
 * After the favourite request returns, flips the favourite state kept in the view's tag between
 * "1" and "2", using "1" when no tag is set.
 */
package cn.zaldalio.lhoba.activity;

import java.util.List;

import cn.zaldalio.lhoba.net.ResultListener;

class CollectToggleCallback implements ResultListener {
	final BusinessInfoActivity activity;

	CollectToggleCallback(BusinessInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(@SuppressWarnings("rawtypes") List result) {
		if (activity.favoriteView.getTag() != null) {
			// E.g. tag "1" gives "2"; tag "2" or any other value gives "1". The result list itself
			// is not read.
			String s = activity.favoriteView.getTag().toString().equals("1") ? "2" : "1";
			activity.updateFavoriteIcon(s);
		} else {
			activity.updateFavoriteIcon("1");
		}
	}
}
