/*
 * Runs a WeChat app payment in two stages. pay stores the result handler, and placeOrder posts the
 * order to the app's server with PayCallback as listener. When the server returns a prepay id, the
 * callback calls buildPayReq to fill and sign a PayReq, then sendPayReq to pass it to the WeChat
 * API and post the outcome on the handler. The handler is state shared with that asynchronous
 * callback and is set only by pay, so sendPayReq must run only after pay.
 */
package cn.zaldalio.lhoba.pay.wechat;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.app.App.SMethod;
import cn.zaldalio.lhoba.net.RequestHandler;
import cn.zaldalio.lhoba.util.NetworkUtils;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.sourceforge.simcpux.MD5;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WeChatPayer {
	Activity activity;
	final IWXAPI api;
	/**
	 * Collects each string that generateSign hashes, one block per signing.
	 */
	StringBuffer signLog;

	public WeChatPayer(Activity activity) {
		this.activity = activity;
		api = WXAPIFactory.createWXAPI(activity, null);
		signLog = new StringBuffer();
		extras = new HashMap();
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	Map extras;
	// 接收支付结果
	private Handler handler;

	final PayReq buildPayReq(PayReq req, String prepayId) {
		req.appId = "YOUR_WECHAT_APP_ID";
		req.partnerId = "YOUR_MCH_ID";
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = createNonceStr();
		req.timeStamp = String.valueOf(getTimestamp());
		// The keys are added in ascending alphabetical order, and generateSign joins them in list
		// order, so any new field has to go in at its sorted place.
		List params = new LinkedList();
		params.add(new BasicNameValuePair("appid", req.appId));
		params.add(new BasicNameValuePair("noncestr", req.nonceStr));
		params.add(new BasicNameValuePair("package", req.packageValue));
		params.add(new BasicNameValuePair("partnerid", req.partnerId));
		params.add(new BasicNameValuePair("prepayid", req.prepayId));
		params.add(new BasicNameValuePair("timestamp", req.timeStamp));
		req.sign = generateSign(params);
		return req;
	}

	/**
	 * Picks a random number from 0 to 9999 and returns MD5.getMessageDigest of its decimal text.
	 */
	private String createNonceStr() {
		Random rnd = new SecureRandom();
		String noncestr = String.valueOf(rnd.nextInt(10000));
		String nonceStrSign = MD5.getMessageDigest(String.valueOf(noncestr)
				.getBytes());
		return nonceStrSign;
	}

	/**
	 * Joins the pairs as name=value& in list order, then appends key= and the API key, giving
	 * appid=A&noncestr=N&...&timestamp=T&key=K. The upper-cased digest of that string is the sign.
	 */
	private String generateSign(List params) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			sb.append(((NameValuePair) params.get(i)).getName());
			sb.append('=');
			sb.append(((NameValuePair) params.get(i)).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_API_KEY");
		this.signLog.append("sign str\n" + sb.toString() + "\n\n");
		String appSign = MD5.getMessageDigest(sb.toString().getBytes())
				.toUpperCase();
		Log.e("orion", appSign);
		return appSign;
	}

	void sendPayReq(PayReq req) {
		api.registerApp("YOUR_WECHAT_APP_ID");
		// Posts message code 2, whose object is the Boolean returned by sendReq.
		handler.sendMessage(handler.obtainMessage(2, api.sendReq(req)));

	}

	private void placeOrder(String orderNo, String desc, String dishNames,
			String amount, String couponId, String couponAmount, String couponName,
			String couponDesc) {
		RequestHandler request = new RequestHandler(activity, SMethod.sWeixinPay);
		String localIp = NetworkUtils.getLocalIpAddress(activity);
		try {
			// detail and attach carry the same comma-joined text: user id, coupon id, user name,
			// coupon amount, coupon name and coupon description. If GBK encoding of desc throws,
			// the chain stops after detail, so body and the later params are missing, but the
			// request is still sent.
			request.addParam("out_trade_no", orderNo)
					.addParam(
							"detail",
							App.session.getUserId() + "," + couponId + ","
									+ App.session.getUserName() + "," + couponAmount + ","
									+ couponName + "," + couponDesc)
					.addParam("body", URLEncoder.encode(desc, "GBK"))
					.addParam("total_fee", String.valueOf(amount))
					.addParam("spbill_create_ip", localIp)
					.addParam("attach", App.session.getUserId() + "," + couponId
							+ "," + App.session.getUserName() + "," + couponAmount
							+ "," + couponName + "," + couponDesc)
					.addParam("city", App.session.getCityId());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The callback keeps this payer so it can build and send the PayReq once the server
		// answers.
		request.setListener(new PayCallback(this));
		request.execute();
	}

	private long getTimestamp() {// 时间戳
		// Seconds since the epoch, the unit the signed timestamp field carries.
		Long timestamp = System.currentTimeMillis() / 1000;
		return timestamp;
	}

	public void pay(Activity activity, Handler handler, String orderNo,
			String desc, String dishNames, String amount, String couponId,
			String couponAmount, String couponName, String couponDesc) {
		// Stored before the order is placed, because the asynchronous callback's sendPayReq posts
		// to it.
		this.handler = handler;
		placeOrder(orderNo, desc, dishNames, amount, couponId, couponAmount, couponName,
				couponDesc);
	}
}
