package cn.zaldalio.lhoba.activity;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.app.App.SMethod;
import cn.zaldalio.lhoba.net.OrderDetailHandler;
import cn.zaldalio.lhoba.net.ResultListener;

/**
 * Run by the scheduler when the screen comes back: re-reads the carte's dish count, which may
 * have changed in the order detail, and shows it in the cart badge. The request is made on the
 * UI thread.
 */
class PollTask implements Runnable, ResultListener {
	final OrderingActivity activity;
	private OrderDetailHandler request;

	PollTask(OrderingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			activity.handler.post(this);
			return;
		}
		List params = new ArrayList();
		params.add(new BasicNameValuePair("city", activity.city));
		params.add(new BasicNameValuePair("shopid", activity.shopId));
		params.add(new BasicNameValuePair("carteid", activity.carteId));
		params.add(new BasicNameValuePair("addition", activity.addition));
		params.add(new BasicNameValuePair("userid", App.session.getUserId()));
		request = new OrderDetailHandler(activity, SMethod.sGetDishesList, params, activity.city);
		request.setListener(this);
		request.execute();
	}

	@Override
	public void onResult(List result) {
		activity.cartCount = (int) Float.parseFloat(request.total);
		activity.updateCartCount(false);
	}
}
