/*
 * Activity that shows a rich push message. onCreate reads the push entity from the intent, marks a
 * pending one as displayed, and sets window features. handleIntent then picks an orientation by
 * builder id and queues a delayed message to ActivityHandler, which later builds and loads the
 * content. onNewIntent reruns handleIntent. onDestroy clears queued messages and releases the
 * views. A back press reports a code and finishes.
 */
package cn.jpush.android.richpush;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.data.PushEntity;
import cn.jpush.android.data.RichPushPage;
import cn.jpush.android.helper.PushHelper;
import cn.jpush.android.service.ActionReporter;
import cn.jpush.android.util.Logger;

public class RichPushActivity extends Activity {

	/**
	 * Filled by ActivityHandler only for full-screen entities; pageView is filled otherwise. Each
	 * is released in onDestroy when set.
	 */
	RichPushView webLayout;
	String msgId;
	/**
	 * Read from the intent in onCreate and again in handleIntent, so the most recent intent's
	 * entity is the one used.
	 */
	PushEntity pushData;
	ProgressDialog progressDialog;
	private boolean backPressed = false;
	RichPushPage pageView;

	/**
	 * Its delayed orientation and load messages refer to this activity's views, so onDestroy must
	 * clear them.
	 */
	Handler handler = new ActivityHandler(this);

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		Logger.debug();

		super.onCreate(savedInstanceState);
		if (null != getIntent()) {
			pushData = (PushEntity) getIntent().getSerializableExtra(strings[1]);
			// An entity in displayState 2 is switched to 1 with displayMode 3 and saved through
			// PushHelper.updateEntity before anything is shown.
			if (null != pushData && pushData.displayState == 2) {
				pushData.displayState = 1;
				pushData.displayMode = 3;
				PushHelper.updateEntity(this, pushData);
			}
		} else {
			// Without an intent, the method returns before window setup and handleIntent.
			Logger.warn();
			return;
		}
		// requestWindowFeature must run before any content view is set. ActivityHandler sets the
		// content view only later, from a delayed message.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (null != pushData && pushData.fullScreen) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		handleIntent(getIntent());

	}

	@Override
	protected void onDestroy() {
		// A null token removes every pending callback and message, so no delayed step can run
		// against a destroyed activity.
		handler.removeCallbacksAndMessages(null);
		if (null != pageView) {
			pageView.release();
		}
		if (null != webLayout) {
			webLayout.release();
		}

		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	private void handleIntent(Intent intent) {
		boolean backKeyDown = intent.getBooleanExtra(strings[2], false);
		pushData = (PushEntity) intent.getSerializableExtra(strings[1]);
		// msgId is null when the intent carries no entity, and later reports then carry a null id.
		msgId = null != pushData ? pushData.messageId : null;
		if (backKeyDown) {
			if(pushData != null){
			}
		} else {
			if (null != pushData) {

				// the builder id picks the screen orientation before the content is shown
				switch (pushData.builderId) {
				case 0:
					handler.removeMessages(4);
					handler.removeMessages(5);
					handler.sendEmptyMessageDelayed(4, 500);
					return;
				case 1:
					handler.removeMessages(2);
					handler.removeMessages(3);
					handler.sendEmptyMessageDelayed(2, 500);
					return;
				case 2:
					return;
				// Unknown builder ids hand the entity to PushHelper.processEntity and fall through
				// to finish.
				default:
					new StringBuilder(strings[0]).append(pushData.builderId).toString();
					Logger.warn();
					PushHelper.processEntity(this, pushData, 0);
					break;
				}
			}
			// Reached for an unknown builder id or a missing entity.
			finish();
		}

	}



	static final String[] strings;

	static {

		strings = new String[4];
		strings[1] = decode("");
		strings[2] = decode("");
		strings[0] = decode("");
		strings[3] = decode("");

	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String encoded) {
		// Each character is XORed with one of five fixed keys chosen by its index modulo 5, and
		// the result is interned.
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 10;
				break;
			case 1:
				key = 1;
				break;
			case 2:
				key = 17;
				break;
			case 3:
				key = 90;
				break;
			default:
				key = 51;
				break;
			}
			chars[i] = (char) (key ^ chars[i]);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The superclass handling runs first. Then 1008 is reported if backPressed is set,
		// otherwise 1006, before an explicit finish.
		if (backPressed) {
			ActionReporter.report(msgId,
					1008, this);
		} else {
			ActionReporter.report(msgId,
					1006, this);
		}

		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// When the running activity is reused, the new intent's entity replaces pushData and a
		// fresh orientation and load chain is queued. getIntent() still returns the old intent,
		// because setIntent is not called.
		handleIntent(intent);
	}

}
