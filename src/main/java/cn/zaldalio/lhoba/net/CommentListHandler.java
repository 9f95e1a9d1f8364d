/*
 * Fetches a comment list through HttpThread and turns each entry of the reply's lists array into
 * an OrderInfo for the ResultListener. The service method comes from the caller, so one class
 * serves several comment queries. When result is zero or less, the listener is still called, with
 * an empty list, and showEmptyHint decides whether data_nothing_info is also shown. A JSON error
 * stops before the listener is called.
 */
package cn.zaldalio.lhoba.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.app.App.SMethod;
import cn.zaldalio.lhoba.http.HttpThread;
import cn.zaldalio.lhoba.model.OrderInfo;
import cn.zaldalio.lhoba.util.AppUtils;
import cn.zaldalio.lhoba.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户评论事件处理类
 * 
 */
public class CommentListHandler extends RequestHandler {
	/**
	 * Set once in the constructor; false lets an empty result reach the listener with no message
	 * shown.
	 */
	private boolean showEmptyHint;

	public CommentListHandler(Context context, SMethod method, List params,
			boolean showEmpty) {
		super(context, method, params);
		this.context = context;
		this.params = params;
		this.showEmptyHint = showEmpty;
	}

	/**
	 * 执行远程请求
	 */
	@Override
	public void execute() {
		new HttpThread(this).execute(context, method,
				this.buildQuery(), "",
				context.getResources().getString(R.string.get_date_info), 0);
	}

	@Override
	@SuppressLint("CommitPrefEdits")
	public void handleResponse(Message msg) {
		try {
			// 解析结果
			ArrayList models = new ArrayList();

			JSONObject result = JsonUtils.firstObject(msg.obj);
			if (result == null)
				throw new JSONException(context.getResources().getString(R.string.result_error));
			// result is read as an int, so a non-numeric value throws and the listener gets
			// nothing.
			if (result.getInt("result") > 0) {
				JSONArray jsonList = new JSONArray(result.getString("lists"));
				for (int i = 0; i < jsonList.length(); i++) {
					JSONObject item = (JSONObject) jsonList.opt(i);
					OrderInfo model = new OrderInfo();
					// Keys tested with isNull are optional; point, date, comment and the three
					// image keys are required, and one missing key throws and drops the whole
					// list.
					if (!item.isNull("userid")) {
						model.setUserId(item.getString("userid"));
					}
					model.setPoint(item.getString("point"));
					model.setDate(item.getString("date"));// 时间
					model.setComment(item.getString("comment"));// 评论
					if (!item.isNull("city"))
						model.setCity(item.getString("city"));// 城市
					if (!item.isNull("shopimg"))
						model.setShopImage(item.getString("shopimg"));// 商家图片
					if (!item.isNull("shareurl"))
						model.setShareUrl(item.getString("shareurl"));// 分享链接

					// Up to three image URLs. Empty strings leave image1, image2 or image3 unset.
					String image1 = item.getString("image1");
					String image2 = item.getString("image2");
					String image3 = item.getString("image3");

					if (!image1.equals(""))
						model.setImage1(image1);
					if (!image2.equals(""))
						model.setImage2(image2);
					if (!image3.equals(""))
						model.setImage3(image3);

					if (!item.isNull("shopname"))
						model.setShopName(item.getString("shopname"));// 商家名称
					if (!item.isNull("shopid"))
						model.setShopId(item.getString("shopid"));// 商家ID

					models.add(model);
				}
			} else {
				// 如果没有数据
				if (showEmptyHint) {
					AppUtils.logMessage(context, context.getResources()
							.getString(R.string.data_nothing_info));
				}
			}
			listener.onResult(models);
		} catch (JSONException e) {
			AppUtils.logMessage(context, e.getMessage());
		}
	}

}
