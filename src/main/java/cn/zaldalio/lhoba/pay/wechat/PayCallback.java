/*
 * Handles the server's prepay response for a WeChatPayer. On a SUCCESS return code it reads the
 * prepay id and has the payer build, sign and send a PayReq. Otherwise it shows the server's error
 * description, and it logs when the JSON cannot be read.
 */
package cn.zaldalio.lhoba.pay.wechat;

import android.util.Log;

import cn.zaldalio.lhoba.net.ResultListener;
import cn.zaldalio.lhoba.util.AppUtils;

import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class PayCallback implements ResultListener {

	final WeChatPayer payer;

	PayCallback(WeChatPayer payer) {
		this.payer = payer;
	}

	@Override
	public void onResult(List result) {
		JSONObject responseJson = (JSONObject) result.get(0);
		try {
			if ("SUCCESS".equals(responseJson.getString("return_code"))) {
				String prepayId = responseJson.getString("prepay_id");// 获取prepayId
				PayReq req = new PayReq();
				payer.buildPayReq(req, prepayId);
				payer.sendPayReq(req);
			} else {
				// 错误提示
				AppUtils.logMessage(payer.activity,
						responseJson.getString("err_code_des"));
			}
		} catch (JSONException e) {
			Log.e("微信预支付：", "解析返回值失败！");
		}

	}

}
