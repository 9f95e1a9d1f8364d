/*
 * Binds the current reservations to row views and owns the actions behind each row's buttons.
 * getView inflates or reuses a row, and bindView fills it and sets button states from the status
 * code, reason flag, cartestatus and expiry flag. A ReservationItemClickListener per row calls
 * back into startOrdering, openOrderFoodList, showCancelConfirm or showConsumerCompleteDialog.
 * Those dialogs post requests whose reply handlers reach back through the package-visible context
 * field.
 */
package cn.zaldalio.lhoba.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.activity.OrderFoodListActivity;
import cn.zaldalio.lhoba.activity.OrderingActivity;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.model.AppointmentInfo;
import cn.zaldalio.lhoba.net.RequestHandler;
import cn.zaldalio.lhoba.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Adapter for current reservations. The context must be an Activity, because several methods cast
 * it and call startActivityForResult. The reply handlers further cast it to
 * ReservationListHost.
 */
public class ReservationListAdapter extends BaseAdapter {

	/**
	 * Package-visible because the listener and reply-handler classes use it to start activities,
	 * show messages and reach the host screen.
	 */
	Context context;

	/**
	 * The caller's list is kept by reference, so clear and addItems change it too. A null list is
	 * replaced by an empty one.
	 */
	private List items;

	@SuppressWarnings("unchecked")
	private Map cache = new HashMap();

	@SuppressWarnings("unchecked")
	public ReservationListAdapter(Context context, List items) {
		this.context = context;
		if (items == null)
			this.items = new ArrayList();
		else
			this.items = items;
	}

	/**
	 * Fills one row from an AppointmentInfo. Visibility and enabled states are reset first because
	 * getView reuses row views, and the switches below set only the cases they match. getPhone,
	 * getMealPeriod and getReason are used without null checks, and the status code and
	 * cartestatus must parse as integers.
	 */
	@SuppressWarnings("unchecked")
	private void bindView(View paramView, AppointmentInfo paramAppointmentInfo) {

		((TextView) paramView.findViewById(R.id.lblName))
				.setText(paramAppointmentInfo.getShopName());
		TextView lblPhone = (TextView) paramView
				.findViewById(R.id.lblPhone);
		TextView lblRoom = (TextView) paramView
				.findViewById(R.id.lblRoom);
		TextView lblOrderId = (TextView) paramView
				.findViewById(R.id.lblOrderId);
		TextView captionText = (TextView) paramView
				.findViewById(R.id.captionText);
		Button btnCancel = (Button) paramView.findViewById(R.id.btnCancel);
		Button btnComplete = (Button) paramView.findViewById(R.id.btnComplete);
		Button btnStartOrder = (Button) paramView
				.findViewById(R.id.btnStartOrder);
		btnStartOrder.setVisibility(View.VISIBLE);

		btnCancel.setEnabled(true);
		btnComplete.setEnabled(true);
		btnStartOrder.setEnabled(true);

		// The phone field holds comma-separated numbers, which ReservationItemClickListener
		// splits. An empty value hides the phone label. getPhone must not return null.
		if (!paramAppointmentInfo.getPhone().equals("")) {
			lblPhone.setVisibility(View.VISIBLE);
			lblPhone.setText(paramAppointmentInfo.getPhone());
		} else {
			lblPhone.setVisibility(View.GONE);
		}
		// The seat line keeps its prefix even when there is no room.
		if (!StringUtils.isEmpty(paramAppointmentInfo.getRoom())) {
			lblRoom.setText("坐席："
					+ paramAppointmentInfo.getRoom());
		} else
			lblRoom.setText("坐席：");
		lblOrderId.setText("预约单号：" + paramAppointmentInfo.getOrderId());

		((TextView) paramView.findViewById(R.id.lblDate)).setText("预约日期："
				+ paramAppointmentInfo.getDate());

		((TextView) paramView.findViewById(R.id.lblTime)).setText("到店时间："
				+ paramAppointmentInfo.getTime());

		// Meal period codes "1" to "4" select breakfast, lunch, dinner or late-night snack. Any
		// other value leaves the meal period blank.
		String timeRange = "";
		if (paramAppointmentInfo.getMealPeriod().equals("1")) {
			timeRange = "早餐";
		} else if (paramAppointmentInfo.getMealPeriod().equals("2")) {
			timeRange = "午餐";
		} else if (paramAppointmentInfo.getMealPeriod().equals("3")) {
			timeRange = "晚餐";
		} else if (paramAppointmentInfo.getMealPeriod().equals("4")) {
			timeRange = "夜宵";
		}
		((TextView) paramView.findViewById(R.id.lblTimeRange)).setText("订餐时段："
				+ timeRange);

		((TextView) paramView.findViewById(R.id.lblPerson)).setText("用餐人数："
				+ paramAppointmentInfo.getPeople() + "人");

		ImageView imgStatus = (ImageView) paramView
				.findViewById(R.id.imgStatus);
		// Status 1 keeps the complete button enabled. Codes 0, 2, 3, 4, 5 and 9 disable it, and
		// each code sets its own status image. Any other code leaves the image as the reused view
		// last had it.
		switch (Integer.parseInt(paramAppointmentInfo.getStatusCode())) {
		case 1:
			btnComplete.setEnabled(true);
			imgStatus.setImageResource(R.drawable.state_yycg);
			break;
		case 0:
			btnComplete.setEnabled(false);
			imgStatus.setImageResource(R.drawable.state_qrz);
			break;
		case 2:
			btnComplete.setEnabled(false);
			imgStatus.setImageResource(R.drawable.state_yysb);
			break;
		case 3:
			btnComplete.setEnabled(false);
			imgStatus.setImageResource(R.drawable.state_yyqx);
			break;
		case 4:
			btnComplete.setEnabled(false);
			imgStatus.setImageResource(R.drawable.state_sjqx);
			break;
		case 5:
			btnComplete.setEnabled(false);
			imgStatus.setImageResource(R.drawable.state_khqx);
			break;
		case 9:
			btnComplete.setEnabled(false);
			imgStatus.setImageResource(R.drawable.state_xfwc);
			break;
		}

		// Cancelling is allowed only when the reason is "1". Any other value, including an empty
		// one, disables the cancel button.
		if (paramAppointmentInfo.getReason().equals("1")) {
			btnCancel.setEnabled(true);
		} else
			btnCancel.setEnabled(false);

		// cartestatus drives the caption and the order button, separately from the status code
		// above. Once expired, statuses 10, 11 and 15 can no longer order, while 12 and 13 still
		// open details.
		int status = Integer.parseInt(paramAppointmentInfo.getCarteStatus());
		// In both branches, 12 and 13 enable the button with the details label, and 14 and 2
		// disable it. The branches differ for 10, 11 and 15, and orange captions appear only in
		// the current branch. A cartestatus with no case leaves the caption and button text as the
		// view last had them.
		if (paramAppointmentInfo.isExpired()) {
			switch (status) {
			case 15:
				setCaptionState(captionText, "您的预约点菜已过期。",
						R.color.gray, true);
				setButtonState(btnStartOrder, "点菜", false);
				break;
			case 10:
				setCaptionState(captionText, "您的预约点菜已过期。",
						R.color.gray, true);
				setButtonState(btnStartOrder, "点菜", false);
				break;
			case 11:
				setCaptionState(captionText, "您的预约点菜已过期。",
						R.color.gray, true);
				setButtonState(btnStartOrder, "点菜", false);
				break;
			case 12:
				// The order number joins shop id, carte id and order id with dashes. For example,
				// shop 8, carte 3 and order 120 give 8-3-120.
				setCaptionState(
						captionText,
						"您的预约点菜单号："
								+ paramAppointmentInfo.getShopId()
								+ "-"
								+ paramAppointmentInfo.getCarteId()
								+ "-"
								+ paramAppointmentInfo.getOrderId(),
						R.color.gray, true);
				setButtonState(btnStartOrder, "详情", true);
				break;
			case 14:
				// The caption shows the server's message text, and ordering stays disabled.
				setCaptionState(captionText,
						paramAppointmentInfo.getMessage(), R.color.gray, true);
				setButtonState(btnStartOrder, "点菜", false);
				break;
			case 13:
				setCaptionState(captionText, "消费已完成", R.color.gray, true);
				setButtonState(btnStartOrder, "详情", true);
				// This switch runs after the status code switch, so this overrides a complete
				// button that status 1 enabled.
				btnComplete.setEnabled(false);
				break;
			case 2:
				setCaptionState(captionText, "预约已被取消。", R.color.gray, true);
				setButtonState(btnStartOrder, "点菜", false);
				break;
			}
		} else {
			switch (status) {
			case 15:
				setCaptionState(captionText, "您可以继续当前点菜。",
						R.color.orange, true);
				setButtonState(btnStartOrder, "点菜", true);
				break;
			case 10:
				setCaptionState(captionText, "正在确认中，确认后即可点菜。",
						R.color.gray, true);
				setButtonState(btnStartOrder, "点菜", false);
				break;
			case 11:
				setCaptionState(captionText, "您可以提前预约点菜了。",
						R.color.orange, true);
				setButtonState(btnStartOrder, "点菜", true);
				break;
			case 12:
				setCaptionState(
						captionText,
						"您的预约点菜单号："
								+ paramAppointmentInfo.getShopId()
								+ "-"
								+ paramAppointmentInfo.getCarteId()
								+ "-"
								+ paramAppointmentInfo.getOrderId(),
						R.color.orange, true);
				setButtonState(btnStartOrder, "详情", true);
				break;
			case 14:
				setCaptionState(captionText,
						paramAppointmentInfo.getMessage(), R.color.gray, true);
				setButtonState(btnStartOrder, "点菜", false);
				break;
			case 13:
				setCaptionState(captionText, "消费已完成", R.color.gray, true);
				setButtonState(btnStartOrder, "详情", true);
				btnComplete.setEnabled(false);
				break;
			case 2:
				setCaptionState(captionText, "预约已被取消。", R.color.gray, true);
				setButtonState(btnStartOrder, "点菜", false);
				break;
			}
		}

	}

	/**
	 * Sets the label and the enabled state together, so each cartestatus case defines both.
	 */
	private void setButtonState(Button btn, String text, boolean state) {
		btn.setText(text);
		btn.setEnabled(state);
	}

	/**
	 * colorid is a color resource id resolved through the context's resources. Every shown caller
	 * passes true for state.
	 */
	private void setCaptionState(TextView txt, String text, int colorid,
			boolean state) {
		txt.setText(text);
		txt.setTextColor(context.getResources().getColor(colorid));
		txt.setEnabled(state);
	}

	/**
	 * Opens the ordering screen. Request code 7 is shared with openOrderFoodList.
	 */
	void startOrdering(AppointmentInfo info) {
		Intent localIntent = new Intent(this.context, OrderingActivity.class);
		localIntent.putExtra("shopid", info.getShopId());
		localIntent.putExtra("shopname", info.getShopName());
		localIntent.putExtra("city", info.getCity());
		localIntent.putExtra("orderid", info.getOrderId());
		localIntent.putExtra("carteid", info.getCarteId());
		localIntent.putExtra("addition", info.getAddition());
		localIntent.putExtra("seat", info.getRoom());
		// people here is the seat count, not getPeople, which the complete dialog uses to prefill
		// its count.
		localIntent.putExtra("people", info.getSeatCount());
		// The "from" extra carries the same value as the request code.
		localIntent.putExtra("from", 7);
		localIntent.putExtra("showMustPay", true);
		((Activity) this.context).startActivityForResult(localIntent, 7);
	}

	/**
	 * Shows a confirm dialog with the cancel notice. Its cancel button only closes the dialog,
	 * while its confirm button sends the cancel request through CancelOrderClickListener, whose
	 * reply reloads the list. status is passed through unchanged to the request.
	 */
	void showCancelConfirm(String orderId, String shopId,
			String city, String status) {
		ConfirmDialog localConfirmDialog = new ConfirmDialog(context, "提示",
				context.getResources().getString(
						R.string.reservation_cancel_info));
		localConfirmDialog.setCancelListener(new DialogDismissListener(
				this));
		localConfirmDialog
				.setConfirmListener(new CancelOrderClickListener(
						this, orderId, shopId, city,
						status));
		localConfirmDialog.show();
	}

	/**
	 * Posts the spend record. Arguments 1, 2 and 4 are sent as orderid, shopid and city. The
	 * people and spent fields are sent as raw text. The shop name and the dialog only go to the
	 * reply handler, and evaluate decides whether the reply opens the review screen.
	 */
	final void submitSpendRecord(String orderId, String shopId,
			String shopName, String city, Dialog dialog,
			EditText peopleInput, EditText amountInput, boolean evaluate) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("userid", App.session.getUserId()));
		params.add(new BasicNameValuePair("shopid", shopId));
		params.add(new BasicNameValuePair("city", city));
		params.add(new BasicNameValuePair("regcity", App.session.getRegCity()));
		params.add(new BasicNameValuePair("orderid", orderId));
		// Both fields are read when this runs, so edits made up to the button press are sent. No
		// numeric check is done here.
		params.add(new BasicNameValuePair("spent", amountInput.getText().toString()));
		params.add(new BasicNameValuePair("people", peopleInput.getText().toString()));
		RequestHandler request = new RequestHandler(context,
				App.SMethod.sSpendRecordCarte, params);
		request.setListener(new SpendRecordResponseHandler(
				this, evaluate, shopId, shopName,
				orderId, city, dialog));
		request.execute();
	}

	/**
	 * Builds the consume-complete dialog: a person count prefilled from people, two image buttons
	 * around it, an amount field with DecimalTextWatcher, and three buttons. lblButton1 gets
	 * ConfirmAndEvaluateListener, lblButton2 gets ConfirmClickListener and lblButton3 gets
	 * DismissClickListener, each given the dialog. The submit listeners receive the two EditTexts
	 * themselves rather than their text. The context must be an Activity for the display lookup.
	 */
	final void showConsumerCompleteDialog(String orderId,
			String shopId, String shopName, String people,
			String city) {

		Dialog dialog = new Dialog(context, R.style.dialogStyle);
		dialog.setContentView(R.layout.layout_consumer_complete);
		// setContentView must run before these window lookups, or they return null.
		Window window = dialog.getWindow();
		Display d = ((Activity) context).getWindowManager()
				.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams l = window.getAttributes();
		// For example, a 720-pixel-wide display gives 720 * 0.8 = 576, and the int cast drops any
		// fraction. The height keeps the window's default.
		l.width = (int) (d.getWidth() * 0.8); // 宽度为屏幕80%
		window.setAttributes(l);

		EditText txtPersonNum = (EditText) window.findViewById(R.id.txtPersonNum);
		txtPersonNum.setText(people);
		ImageView imgPlus = (ImageView) window.findViewById(R.id.imageViewPlus);
		imgPlus.setOnClickListener(new PersonCountDecrementListener(this, txtPersonNum));

		ImageView imgDes = (ImageView) window.findViewById(R.id.imageViewDes);
		imgDes.setOnClickListener(new PlusOneClickListener(this, txtPersonNum));

		EditText txtAmount = (EditText) window.findViewById(R.id.txtAmount);
		txtAmount.addTextChangedListener(new DecimalTextWatcher(this, txtAmount));

		window.findViewById(R.id.lblButton1)
				.setOnClickListener(new ConfirmAndEvaluateListener(this, txtPersonNum, txtAmount,orderId, shopId, shopName, city, dialog));

		window.findViewById(R.id.lblButton2)
				.setOnClickListener(new ConfirmClickListener(this, txtPersonNum, txtAmount, orderId, shopId, city, dialog));

		window.findViewById(R.id.lblButton3).setOnClickListener(new DismissClickListener(this, dialog));

		dialog.show();
	}

	/**
	 * Opens the order details with the same request code 7 as startOrdering. Unlike startOrdering,
	 * it passes the all-carte status as "status" and no "from" extra.
	 */
	final void openOrderFoodList(AppointmentInfo paramAppointmentInfo) {
		Intent localIntent = new Intent(context, OrderFoodListActivity.class);
		localIntent.putExtra("shopid", paramAppointmentInfo.getShopId());
		localIntent.putExtra("city", paramAppointmentInfo.getCity());
		localIntent.putExtra("carteid", paramAppointmentInfo.getCarteId());
		localIntent.putExtra("addition", paramAppointmentInfo.getAddition());
		localIntent.putExtra("orderid", paramAppointmentInfo.getOrderId());
		localIntent.putExtra("shopname", paramAppointmentInfo.getShopName());
		localIntent.putExtra("status", paramAppointmentInfo.getAllCarteStatus());
		localIntent.putExtra("seat", paramAppointmentInfo.getRoom());
		localIntent.putExtra("people", paramAppointmentInfo.getSeatCount());
		localIntent.putExtra("showMustPay", true);
		((Activity) context).startActivityForResult(localIntent, 7);
	}

	/**
	 * Neither clear nor addItems calls notifyDataSetChanged, so the caller must do so for the list
	 * to redraw.
	 */
	public void clear() {
		items.clear();
	}

	public void addItems(List list) {
		items.addAll(list);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The id is just the position, so it does not follow an item across clear and addItems.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses contentView when the list offers one, and otherwise inflates the row layout; bindView
	 * then overwrites its content. A new listener is set on the five clickable views each time,
	 * replacing the one left from the view's previous item, so taps act on the item now shown.
	 */
	public View getView(int position, View contentView, ViewGroup parent) {

		AppointmentInfo appointmentInfo = (AppointmentInfo) items.get(position);

		View localView = contentView;
		if (localView == null) {
			localView = View.inflate(context,
					R.layout.item_reservation_current, null);
		}
		bindView(localView, appointmentInfo);

		ReservationItemClickListener localReservationItemClickListener = new ReservationItemClickListener(
				this, appointmentInfo);
		((TextView) localView.findViewById(R.id.lblPhone))
				.setOnClickListener(localReservationItemClickListener);
		((Button) localView.findViewById(R.id.btnCancel))
				.setOnClickListener(localReservationItemClickListener);
		((Button) localView.findViewById(R.id.btnComplete))
				.setOnClickListener(localReservationItemClickListener);
		((Button) localView.findViewById(R.id.btnStartOrder))
				.setOnClickListener(localReservationItemClickListener);
		((TextView) localView.findViewById(R.id.lblName))
				.setOnClickListener(localReservationItemClickListener);

		return localView;
	}

}
