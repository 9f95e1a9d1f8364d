/*
 * Builds an order string and runs the Alipay SDK payment on a new thread, sending the outcome back
 * through a Handler.
 */
package cn.zaldalio.lhoba.pay.alipay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

public class AlipayHelper {

	/**
	 * 在工作线程调用支付宝支付，把结果串以 what = 1 发给 handler
	 */
	public static void pay(final Activity activity, final Handler handler, String tradeNo, String subject,
			String body, String price) {
		// Each value goes inside double quotes and the pairs are joined with &; for example, price
		// 9.90 ends as total_fee="9.90".
		final String orderInfo = "out_trade_no=\"" + tradeNo + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + price + "\"";
		new Thread() {
			@Override
			public void run() {
				// The call runs on this new thread, not the caller's.
				String result = new PayTask(activity).pay(orderInfo, true);
				handler.sendMessage(handler.obtainMessage(1, result));
			}
		}.start();
	}
}
