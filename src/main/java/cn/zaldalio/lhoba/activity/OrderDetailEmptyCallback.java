/*
 * Result listener whose onResult ignores the delivered list, so a request using it changes nothing
 * on screen.
 */
package cn.zaldalio.lhoba.activity;

import android.app.Activity;

import java.util.List;

import cn.zaldalio.lhoba.net.ResultListener;

class OrderDetailEmptyCallback implements ResultListener {
	final Activity activity;

	OrderDetailEmptyCallback(Activity activity_) {
		this.activity = activity_;
	}

	@Override
	public void onResult(List result) {
	}
}
