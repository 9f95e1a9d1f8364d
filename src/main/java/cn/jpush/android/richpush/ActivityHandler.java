/*
 * Drives the rich-push screen through a two-step message chain on the main thread. Messages 0, 2
 * and 4 set the screen orientation and queue a follow-up one second later. Follow-ups 3 and 5
 * build the content view and load the push URL. Message 6 closes a shown progress dialog, shows
 * the text carried in msg.obj as a toast, reports code 1007 and finishes. Every case works on
 * fields of the owning RichPushActivity.
 */
package cn.jpush.android.richpush;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.jpush.android.data.RichPushEntity;
import cn.jpush.android.data.RichPushPage;
import cn.jpush.android.data.UrlChecker;
import cn.jpush.android.helper.PushHelper;
import cn.jpush.android.service.ActionReporter;
import cn.jpush.android.util.AndroidUtil;
import cn.jpush.android.util.Logger;

import java.io.File;

final class ActivityHandler extends Handler {

	/**
	 * Owning activity whose orientation, views, push data and dialog the cases read and fill.
	 */
	final RichPushActivity activity;

	ActivityHandler(RichPushActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			// activity.handler is this handler when RichPushActivity creates it, so clearing the
			// pending step and its follow-up before rescheduling keeps repeated triggers from
			// queuing more than one follow-up.
			activity.handler.removeMessages(0);
			activity.handler.removeMessages(1);
			sendEmptyMessageDelayed(1, 1000);
			break;
		}
		case 2: {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			activity.handler.removeMessages(2);
			activity.handler.removeMessages(3);
			sendEmptyMessageDelayed(3, 1000);
			break;
		}
		case 4: {
			// Same portrait request as case 2, but it chains to 5, which shares the content branch
			// with 3.
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			activity.handler.removeMessages(4);
			activity.handler.removeMessages(5);
			sendEmptyMessageDelayed(5, 1000);
			break;
		}
		// build the content view and load the push url
		case 3:
		case 5: {
			Logger.info();
			// The cast requires pushData to be a RichPushEntity; any other PushEntity type throws
			// ClassCastException here.
			RichPushEntity entity = (RichPushEntity) activity.pushData;

			String url = entity.url;
			// Only contentType 0 builds anything; any other value leaves the activity without a
			// content view.
			if (entity.contentType == 0) {
				// For an invalid URL no view is built: the entity goes to PushHelper.processEntity
				// with 0 and the activity finishes.
				boolean success = UrlChecker.isValidUrl(url);
				if (success) {
					String fileUrl = entity.fileUrl;
					// Full-screen entities get a RichPushView with a close button that only
					// finishes. Others get a RichPushPage whose close listener also reports and
					// processes the entity.
					if (entity.fullScreen) {
						activity.webLayout = new RichPushView(activity, entity);
						activity.webLayout.addCloseButton(new CloseClickListener(activity));
						activity.setContentView(activity.webLayout, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));

						// A local copy is preferred. fileUrl is loaded when it is non-empty and
						// names an existing file once every occurrence of strings[3] is removed;
						// otherwise the remote url is loaded.
						if (!TextUtils.isEmpty(fileUrl)
								&& new File(fileUrl.replace(RichPushActivity.strings[3], "")).exists()) {
							activity.webLayout.loadUrl(fileUrl);
						} else {
							activity.webLayout.loadUrl(url);
						}
					} else {
						activity.pageView = new RichPushPage(activity,
								activity.pushData);
						if (!TextUtils.isEmpty(fileUrl)
								&& new File(fileUrl.replace(RichPushActivity.strings[3], "")).exists()) {
							activity.pageView.loadUrl(fileUrl, false, true);
						} else {
							activity.pageView.loadUrl(url, false, true);
						}

						activity.setContentView(activity.pageView);
						activity.pageView.setCloseListener(
								new ExitClickListener(activity));
					}
					// Code 1000 is reported after either view is set up.
					ActionReporter.report(activity.msgId, 1000, activity);
				} else {
					PushHelper.processEntity(activity, activity.pushData, 0);
					activity.finish();
				}
			}
			break;
		}
		case 6: {
			// With no progress dialog, message 6 is ignored: no toast, no report and no finish.
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				AndroidUtil.showToast(activity.getApplicationContext(),
						(String) msg.obj);
				ActionReporter.report(activity.msgId,
						1007, activity);
				activity.finish();
			}

			break;
		}
		}
	}

}
