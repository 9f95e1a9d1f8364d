/*
 * Handles the delete reply by showing the first result's "info" text, asking the activity to
 * reload its data and dismissing the dialog. If "info" is missing, the JSON error message is shown
 * instead and no reload happens.
 */
package cn.zaldalio.lhoba.adapter;

import android.content.DialogInterface;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zaldalio.lhoba.net.ResultListener;
import cn.zaldalio.lhoba.util.AppUtils;

class DeleteResultCallback implements ResultListener
{
	final DeleteConfirmListener owner;
	private final DialogInterface dialog;

	DeleteResultCallback(DeleteConfirmListener owner, DialogInterface dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	// 调用回调函数
	public void onResult(List results) {
		try {
			AppUtils.logMessage(owner.owner.adapter.activity, ((JSONObject) results.get(0)).getString("info"));
			owner.owner.adapter.activity.refreshData();
			dialog.dismiss();
		} catch (JSONException e) {
			AppUtils.logMessage(owner.owner.adapter.activity, e.getMessage());
		}
	}
}
