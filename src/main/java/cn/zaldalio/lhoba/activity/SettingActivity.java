/*
 * Settings screen with two switches (push reminders and Wi-Fi-only downloads), a logout button,
 * the app version, and links to update check, manual, feedback and about pages. onCreate builds
 * the views and attaches a separate listener object to each control, then loadSettings reads the
 * saved switch states from DataStore. The switch listeners are attached before the stored values
 * are applied. So whenever a stored value differs from a box's current state, setChecked in
 * loadSettings also fires PushSwitchListener or WifiDownloadSwitchListener.
 */
package cn.zaldalio.lhoba.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.database.DataStore;
import cn.zaldalio.lhoba.util.AppUtils;
import cn.zaldalio.lhoba.view.ConfirmDialog;

public class SettingActivity extends Activity implements OnClickListener {

	private CheckBox msgRemindBox;
	private CheckBox wifiDownloadBox;
	
	/**
	 * 初始化UI
	 */
	private void initView() {
		setContentView(View.inflate(this, R.layout.activity_setting, null));
		// 设置标题栏
		TextView title = (TextView) findViewById(R.id.textViewTitle);
		TextView back = (TextView) findViewById(R.id.textViewBack);
		title.setText("设置");
		back.setOnClickListener(this);

		// 加载各开关按钮
		msgRemindBox = (CheckBox) findViewById(R.id.chkMsgRemind);
		msgRemindBox.setOnCheckedChangeListener(new PushSwitchListener(this));
		wifiDownloadBox = (CheckBox) findViewById(R.id.chkWifiDownload);
		wifiDownloadBox.setOnCheckedChangeListener(new WifiDownloadSwitchListener(
				this));

		// 加载退出登录按钮
		Button logoutBtn = (Button) findViewById(R.id.btnLogout);
		// An empty session user id hides the logout button without freeing its space (INVISIBLE,
		// not GONE) and leaves it without a click listener.
		if (App.session.getUserId().equals("")) {
			logoutBtn.setVisibility(View.INVISIBLE);
		} else {
			logoutBtn.setVisibility(View.VISIBLE);
			logoutBtn.setOnClickListener(this);
		}

		// 加载各项点击事件
		TextView version = (TextView) findViewById(R.id.lblVer);
		// The version text is built from AppUtils.getAppVersion with a v prefix.
		version.setText("当前版本：v" + AppUtils.getAppVersion(this));
		((TextView) findViewById(R.id.lblCheckUpdate))
				.setOnClickListener(new CheckUpdateClickListener(this));
		((TextView) findViewById(R.id.lblReadme))
				.setOnClickListener(new ManualHelpClickListener(this));
		((TextView) findViewById(R.id.lblFeedBack))
				.setOnClickListener(new FeedbackClickListener(this));
		((TextView) findViewById(R.id.lblAbout))
				.setOnClickListener(new AboutClickListener(this));
	}

	/**
	 * 加载各项设置的状态
	 */
	private void loadSettings() {
		// The store is opened for these two reads only and closed straight after.
		DataStore store = new DataStore(this);
		wifiDownloadBox.setChecked(store.isWifiDown());

		msgRemindBox.setChecked(store.isMsgRemind());
		store.close();
	}

	/**
	 * 退出用户登录的提示框
	 */
	private void showLogoutDialog() {
		// Cancel and confirm each get their own listener object bound to this activity.
		ConfirmDialog dialog = new ConfirmDialog(this, "提示", getResources().getString(R.string.logout_info));
		dialog.setCancelListener(new DialogCancelClickListener(this));
		dialog.setConfirmListener(new LogoutConfirmClickListener(this));
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textViewBack:
			finish();
			break;
		case R.id.btnLogout:
			showLogoutDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, since loadSettings writes to the check boxes it finds.
		initView();
		loadSettings();
	}	
}
