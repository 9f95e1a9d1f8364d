/*
 * Lists the signed-in user's messages from a local store, opens a message in a dialog when its row
 * is tapped, and lets the user clear the list. onCreate inflates the layout, wires the views in
 * initViews and then calls loadMessages, which reads rows for the session user id from DataStore
 * and appends them to the adapter. refreshMessages empties the adapter first and then loads again.
 * The clear label opens either a notice or a confirm dialog, and the dialog buttons are handled by
 * separate listener classes that are given this activity.
 */
package cn.zaldalio.lhoba.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.adapter.MessageAdapter;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.database.DataStore;
import cn.zaldalio.lhoba.model.AddressInfo;
import cn.zaldalio.lhoba.view.ConfirmDialog;

import java.util.List;

public class MyMessageActivity extends Activity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	/**
	 * Root view inflated in onCreate; initViews looks up the message list inside it, so it must be
	 * set before initViews runs.
	 */
	private View contentView;
	private ListView listView;
	MessageAdapter adapter;
	private boolean loaded = true;
	private int page = 1;
	/**
	 * The dialog is made 80% of the display width, so a 1080 px wide display gives 864 px.
	 */
	private void showMessageDialog(AddressInfo info) {
		Dialog dialog = new Dialog(this, R.style.dialogStyle);
		dialog.setContentView(R.layout.layout_message);
		Window window = dialog.getWindow();
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (d.getWidth() * 0.8);
		window.setAttributes(lp);
		
		TextView lblTitle = (TextView) window.findViewById(R.id.lblTitle);
		TextView lblContent = (TextView) window.findViewById(R.id.lblContent);
		lblTitle.setText(info.getTitle());
		lblContent.setText(info.getContent());
		
		View btnRead = window.findViewById(R.id.btnRead);
		// The read button's listener is given the message and the dialog.
		btnRead.setOnClickListener(new MyMessageConfirmClick(this, info, dialog));
		
		dialog.show();
	}

	private void initViews() {
		TextView titleText = (TextView) findViewById(R.id.textViewTitle);
		TextView backButton = (TextView) findViewById(R.id.textViewBack);
		titleText.setText("我的消息");
		backButton.setOnClickListener(this);
		((TextView) findViewById(R.id.lblClear)).setOnClickListener(this);

		listView = (ListView) contentView.findViewById(R.id.lstMessage);
		// The adapter starts with no items; loadMessages fills it.
		adapter = new MessageAdapter(this, null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	private void showClearDialog() {
		// An empty list shows only a notice, and a non-empty one asks for confirmation before
		// clearing.
		if (adapter.getCount() == 0) {
			AlertDialog alert = new AlertDialog.Builder(this,
					R.style.dialogStyle).create();
			alert.setCanceledOnTouchOutside(false);
			alert.show();
			// The alert is shown before its window content is replaced, because an AlertDialog
			// installs its own layout when first shown and would overwrite an earlier
			// setContentView.
			Window window = alert.getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			window.setContentView(R.layout.layout_intenal_message);
			TextView tip = (TextView) window.findViewById(R.id.lblTitle1);
			tip.setText("提示");
			TextView content = (TextView) window.findViewById(R.id.lblContent);
			content.setText(getResources().getString(R.string.message_nothing));
			Button btnDismiss = (Button) window.findViewById(R.id.confirm_btn);
			btnDismiss.setTextColor(0xff1e90ff);
			btnDismiss
					.setOnClickListener(new MyMessageDismissClick(this, alert));
		} else {
			ConfirmDialog dialog = new ConfirmDialog(this, "提示", getResources().getString(R.string.message_clear_info));
			dialog.setCancelListener(new MyMessageDismissListener(this));
			dialog.setConfirmListener(new MyMessageClearListener(this));
			dialog.show();
		}
	}

	public void loadMessages() {
		DataStore db = new DataStore(getApplicationContext());
		// Rows are appended, so calling this twice without clearing shows every message twice;
		// refreshMessages clears the adapter first.
		List<AddressInfo> data = db.getMessages(App.session.getUserId());
		adapter.addItems(data);
		adapter.notifyDataSetChanged();
	}
	
	public void refreshMessages() {
		adapter.clear();
		adapter.notifyDataSetChanged();
		loadMessages();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textViewBack:
			this.finish();
			break;
		case R.id.lblClear:
			showClearDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = View.inflate(this, R.layout.activity_my_message, null);
		setContentView(contentView);
		initViews();
		loadMessages();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A row whose view id is foot_view opens nothing; any other position indexes straight into
		// the adapter's items.
		if(view.getId() != R.id.foot_view) {
			showMessageDialog((AddressInfo)adapter.getItems().get(position));
		}
	}
}
