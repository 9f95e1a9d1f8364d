/*
 * Side-menu fragment whose nine menu rows, settings label, QR label and login label all send their
 * clicks to one onClick switch keyed by view id. Most rows first pass App.requireLogin. On success
 * they write App.mode, mark their own row as the only selected one, and start their screen from
 * the host activity. The login label shows either a login prompt or the user name from
 * App.session. Every view is looked up in onCreateView, so the public methods and onClick need
 * that step to have run and the fragment to be attached.
 */
package cn.zaldalio.lhoba.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.activity.LoginActivity;
import cn.zaldalio.lhoba.activity.MyConcernActivity;
import cn.zaldalio.lhoba.activity.MyEvalActivity;
import cn.zaldalio.lhoba.activity.MyMessageActivity;
import cn.zaldalio.lhoba.activity.MyVoucherActivity;
import cn.zaldalio.lhoba.activity.OrderHistoryActivity;
import cn.zaldalio.lhoba.activity.QRCodeScanActivity;
import cn.zaldalio.lhoba.activity.ReservationHistoryActivity;
import cn.zaldalio.lhoba.activity.ReservationListActivity;
import cn.zaldalio.lhoba.activity.SettingActivity;
import cn.zaldalio.lhoba.activity.StartOrderActivity;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.util.AppUtils;

public class LeftMenuFragment extends Fragment implements View.OnClickListener {

	/**
	 * Inflated menu layout; every other view field is found inside it.
	 */
	private View rootView;
	/**
	 * Menu rows whose selected state leaves exactly one row selected after a successful row click.
	 * Settings, QR and login clicks leave the selection unchanged.
	 */
	private View reservationItem;
	private View reservationHistoryItem;
	private View concernItem;
	private View voucherItem;
	private View scoreItem;
	private View evalItem;
	private View startOrderItem;
	private View orderHistoryItem;
	private View messageItem;
	/**
	 * Gets its text from refreshLoginLabel and updateUserName, but its click listener only from
	 * refreshLoginLabel.
	 */
	private TextView loginLabel;
	private TextView settingLabel;
	private TextView qrLabel;

	private void checkActivityAttached(Fragment fragement) {
		if (getActivity() != null) {
			return;
		} else {

		}
	}

	/**
	 * Fragments need a public no-argument constructor because the framework re-creates them by
	 * reflection.
	 */
	public LeftMenuFragment() {
	}

	/**
	 * An empty user name counts as logged out: the label then shows the localized login prompt and
	 * becomes clickable. Otherwise it shows the name. The method needs an attached activity for
	 * getResources.
	 */
	public void refreshLoginLabel() {
		if (App.session.getUserName().equals("")) {
			this.loginLabel.setText(getActivity().getResources().getString(R.string.menuLoginText));
			// The listener stays attached after a later login, which is why the login case in
			// onClick checks the session again.
			this.loginLabel.setOnClickListener(this);
		} else {
			this.loginLabel.setText(App.session.getUserName());
		}

	}

	/**
	 * Only ever switches the label to the user name. It never restores the login prompt or
	 * attaches the click listener, so after a logout refreshLoginLabel is needed instead.
	 */
	public void updateUserName() {
		if (!App.session.getUserName().equals("")) {
			this.loginLabel.setText(App.session.getUserName());
		}

	}

	public void onClick(View view) {
		// Ids used here must be compile-time constants for the switch. An id that is not listed
		// matches no case and the click does nothing.
		switch (view.getId()) {
			case R.id.lblLogin:
				// Opens the login screen only while logged out; tapping the shown user name does
				// nothing.
				if (App.session.getUserName().equals("")) {
					Intent intent = new Intent(this.getActivity(), LoginActivity.class);
					this.getActivity().startActivity(intent);
				}

				return;
			case R.id.itemButtonLayout10:
				// Each row passes its own integer to App.requireLogin. When the call returns
				// false, the click is dropped with no selection change and no mode write.
				if (!App.requireLogin(this.getActivity(), 9)) {
					return;
				} else {
					// The start-order, order-history and reservation rows set App.mode to 0; the
					// other rows, settings and QR set it to 1.
					App.mode = 0;
					this.reservationItem.setSelected(false);
					this.reservationHistoryItem.setSelected(false);
					this.concernItem.setSelected(false);
					this.voucherItem.setSelected(false);
					this.scoreItem.setSelected(false);
					this.evalItem.setSelected(false);
					// All nine rows are set explicitly each time, so the previous selection is
					// cleared in the same step.
					this.startOrderItem.setSelected(true);
					this.orderHistoryItem.setSelected(false);
					this.messageItem.setSelected(false);
					Intent intent = new Intent(LeftMenuFragment.this.getActivity(), StartOrderActivity.class);
					LeftMenuFragment.this.getActivity().startActivity(intent);
					return;
				}
			// Order history follows the same sequence: login check, mode 0, select only this row,
			// open its screen.
			case R.id.itemButtonLayout11:
				if (!App.requireLogin(this.getActivity(), 10)) {
					return;
				} else {
					App.mode = 0;
					this.reservationItem.setSelected(false);
					this.reservationHistoryItem.setSelected(false);
					this.concernItem.setSelected(false);
					this.voucherItem.setSelected(false);
					this.scoreItem.setSelected(false);
					this.evalItem.setSelected(false);
					this.startOrderItem.setSelected(false);
					this.orderHistoryItem.setSelected(true);
					this.messageItem.setSelected(false);
					Intent intent = new Intent(LeftMenuFragment.this.getActivity(), OrderHistoryActivity.class);
					LeftMenuFragment.this.getActivity().startActivity(intent);
					return;
				}
			// The reservation list row also writes mode 0 before selecting itself.
			case R.id.itemButtonLayout1:
				if (!App.requireLogin(this.getActivity(), 1)) {
					return;
				} else {
					App.mode = 0;
					this.reservationItem.setSelected(true);
					this.reservationHistoryItem.setSelected(false);
					this.concernItem.setSelected(false);
					this.voucherItem.setSelected(false);
					this.scoreItem.setSelected(false);
					this.evalItem.setSelected(false);
					this.startOrderItem.setSelected(false);
					this.orderHistoryItem.setSelected(false);
					this.messageItem.setSelected(false);

					Intent intent = new Intent(LeftMenuFragment.this.getActivity(), ReservationListActivity.class);
					LeftMenuFragment.this.getActivity().startActivity(intent);
					return;
				}
			case R.id.itemButtonLayout2:
				if (!App.requireLogin(this.getActivity(), 2)) {
					return;
				} else {
					// From this row on, each row writes mode 1 before opening its screen.
					App.mode = 1;
					this.reservationItem.setSelected(false);
					this.reservationHistoryItem.setSelected(true);
					this.concernItem.setSelected(false);
					this.voucherItem.setSelected(false);
					this.scoreItem.setSelected(false);
					this.evalItem.setSelected(false);
					this.startOrderItem.setSelected(false);
					this.orderHistoryItem.setSelected(false);
					this.messageItem.setSelected(false);
					Intent intent = new Intent(LeftMenuFragment.this.getActivity(), ReservationHistoryActivity.class);
					LeftMenuFragment.this.getActivity().startActivity(intent);
					return;
				}
			case R.id.itemButtonLayout4:
				if (!App.requireLogin(this.getActivity(), 4)) {
					return;
				} else {
					App.mode = 1;
					this.reservationItem.setSelected(false);
					this.reservationHistoryItem.setSelected(false);
					this.concernItem.setSelected(false);
					this.voucherItem.setSelected(true);
					this.scoreItem.setSelected(false);
					this.evalItem.setSelected(false);
					this.startOrderItem.setSelected(false);
					this.orderHistoryItem.setSelected(false);
					this.messageItem.setSelected(false);
					Intent intent = new Intent(LeftMenuFragment.this.getActivity(), MyVoucherActivity.class);
					LeftMenuFragment.this.getActivity().startActivity(intent);
					return;
				}
			case R.id.itemButtonLayout3:
				if (!App.requireLogin(this.getActivity(), 3)) {
					return;
				} else {
					App.mode = 1;
					this.reservationItem.setSelected(false);
					this.reservationHistoryItem.setSelected(false);
					this.concernItem.setSelected(true);
					this.voucherItem.setSelected(false);
					this.scoreItem.setSelected(false);
					this.evalItem.setSelected(false);
					this.startOrderItem.setSelected(false);
					this.orderHistoryItem.setSelected(false);
					this.messageItem.setSelected(false);
					Intent intent = new Intent(LeftMenuFragment.this.getActivity(), MyConcernActivity.class);
					LeftMenuFragment.this.getActivity().startActivity(intent);
					return;
				}
			case R.id.itemButtonLayout6:
				if (!App.requireLogin(this.getActivity(), 6)) {
					return;
				} else {
					App.mode = 1;
					this.reservationItem.setSelected(false);
					this.reservationHistoryItem.setSelected(false);
					this.concernItem.setSelected(false);
					this.voucherItem.setSelected(false);
					this.scoreItem.setSelected(false);
					this.evalItem.setSelected(true);
					this.startOrderItem.setSelected(false);
					this.orderHistoryItem.setSelected(false);
					this.messageItem.setSelected(false);
					Intent intent = new Intent(LeftMenuFragment.this.getActivity(), MyEvalActivity.class);
					LeftMenuFragment.this.getActivity().startActivity(intent);
					return;
				}
			case R.id.itemButtonLayout5:
				if (!App.requireLogin(this.getActivity(), 5)) {
					return;
				} else {
					App.mode = 1;
					this.reservationItem.setSelected(false);
					this.reservationHistoryItem.setSelected(false);
					this.concernItem.setSelected(false);
					this.voucherItem.setSelected(false);
					this.scoreItem.setSelected(true);
					this.evalItem.setSelected(false);
					this.startOrderItem.setSelected(false);
					this.orderHistoryItem.setSelected(false);
					this.messageItem.setSelected(false);
					// The score row opens a web view keyed by the string "score" rather than
					// starting an activity.
					AppUtils.openWebView(this.getActivity(), "score");
					return;
				}
			case R.id.itemButtonLayout9:
				if (!App.requireLogin(this.getActivity(), 8)) {
					return;
				} else {
					App.mode = 1;
					this.reservationItem.setSelected(false);
					this.reservationHistoryItem.setSelected(false);
					this.concernItem.setSelected(false);
					this.voucherItem.setSelected(false);
					this.scoreItem.setSelected(false);
					this.evalItem.setSelected(false);
					this.startOrderItem.setSelected(false);
					this.orderHistoryItem.setSelected(false);
					this.messageItem.setSelected(true);
					Intent intent = new Intent(LeftMenuFragment.this.getActivity(), MyMessageActivity.class);
					LeftMenuFragment.this.getActivity().startActivity(intent);
					return;
				}
			// Settings needs no login and leaves the row selection untouched.
			case R.id.lblSetting:
				App.mode = 1;
				Intent settingIntent = new Intent(this.getActivity(), SettingActivity.class);
				// Because the request goes through the host activity, the result for request code
				// 6 arrives in that activity's onActivityResult, not in this fragment's.
				this.getActivity().startActivityForResult(settingIntent, 6);
				return;
			// QR skips App.requireLogin and checks the session directly: logged-out users go to
			// the login screen and others go to the scanner. Mode becomes 1 either way.
			case R.id.lblORCode:
				App.mode = 1;
				if (App.session.getUserName().equals("")) {
					Intent qrLoginIntent = new Intent(this.getActivity(), LoginActivity.class);
					this.getActivity().startActivity(qrLoginIntent);
					return;
				} else {
					Intent qrCodeScanIntent = new Intent(this.getActivity(), QRCodeScanActivity.class);
					this.getActivity().startActivity(qrCodeScanIntent);
					return;
				}
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Builds the view tree and wires the listeners; every field that onClick and the label methods
	 * use is set here.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		this.rootView = inflater.inflate(R.layout.layout_left_fragment, container, false);
		this.reservationItem = rootView.findViewById(R.id.itemButtonLayout1);
		// The fragment itself listens to every row, so onClick tells the rows apart by id.
		this.reservationItem.setOnClickListener(this);
		this.reservationHistoryItem = rootView.findViewById(R.id.itemButtonLayout2);
		this.reservationHistoryItem.setOnClickListener(this);
		this.concernItem = rootView.findViewById(R.id.itemButtonLayout3);
		this.concernItem.setOnClickListener(this);
		this.voucherItem = rootView.findViewById(R.id.itemButtonLayout4);
		this.voucherItem.setOnClickListener(this);
		this.scoreItem = rootView.findViewById(R.id.itemButtonLayout5);
		this.scoreItem.setOnClickListener(this);
		this.evalItem = rootView.findViewById(R.id.itemButtonLayout6);
		this.evalItem.setOnClickListener(this);
		this.startOrderItem = rootView.findViewById(R.id.itemButtonLayout10);
		this.startOrderItem.setOnClickListener(this);
		this.orderHistoryItem = rootView.findViewById(R.id.itemButtonLayout11);
		this.orderHistoryItem.setOnClickListener(this);
		this.messageItem = rootView.findViewById(R.id.itemButtonLayout9);
		this.messageItem.setOnClickListener(this);
		this.settingLabel = (TextView)this.rootView.findViewById(R.id.lblSetting);
		this.settingLabel.setOnClickListener(this);
		this.qrLabel = (TextView)rootView.findViewById(R.id.lblORCode);
		this.qrLabel.setOnClickListener(this);
		// Looked up without a listener; refreshLoginLabel attaches one only while logged out.
		this.loginLabel = (TextView)this.rootView.findViewById(R.id.lblLogin);
		// Runs while the fragment is attached, which refreshLoginLabel needs for getActivity().
		this.refreshLoginLabel();
		return this.rootView;
	}

}
