/*
 * Routes taps on one reservation row by view id. Complete and cancel open the adapter's dialogs,
 * the order button picks a screen from the cartestatus, the phone label offers a picker of numbers
 * to dial, and the shop name opens the shop screen. getView shares one instance across all five
 * views of a row, and that instance holds the row's AppointmentInfo.
 */
package cn.zaldalio.lhoba.adapter;

import android.content.Intent;
import android.view.View;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.activity.BusinessInfoActivity;
import cn.zaldalio.lhoba.model.AppointmentInfo;
import cn.zaldalio.lhoba.model.LabeledEntry;
import cn.zaldalio.lhoba.view.ListDialog;

import java.util.ArrayList;

class ReservationItemClickListener implements View.OnClickListener {
	final ReservationListAdapter adapter; 

	private final AppointmentInfo order;

	ReservationItemClickListener(ReservationListAdapter adapter,
			AppointmentInfo paramAppointmentInfo) {
		this.adapter = adapter;
		this.order = paramAppointmentInfo;
	}

	public void onClick(View paramView) {

		switch (paramView.getId()) {
		case R.id.btnComplete:
			adapter.showConsumerCompleteDialog(order.getOrderId(),
					order.getShopId(), order.getShopName(),
					order.getPeople(), order.getCity());
			break;
		case R.id.btnCancel:
			// Cancel passes the status code, not the cartestatus, as the status sent to the server.
			adapter.showCancelConfirm(order.getOrderId(), 
					order.getShopId(), order.getCity(),
					order.getStatusCode());
			break;
		case R.id.btnStartOrder:
			// cartestatus 10, 11 and 15 open the ordering screen, while 12 and 13 open the order
			// details. Any other value does nothing, and a non-numeric value throws
			// NumberFormatException.
			switch (Integer.parseInt(this.order.getCarteStatus())) {
			case 15:
			case 11:
				adapter.startOrdering(this.order);
				break;
			case 12:
				adapter.openOrderFoodList(this.order);
				break;
			case 13:
				adapter.openOrderFoodList(this.order);
				break;
			case 10:
				adapter.startOrdering(this.order);
				break;
			}

			break;
		
		case R.id.lblPhone:
			ArrayList localArrayList = new ArrayList();
			// For example, "a,b" gives two entries. An empty phone string gives one empty entry,
			// but bindView hides the label in that case.
			String[] arrayOfString = this.order.getPhone().split(",");
			int i = arrayOfString.length;
			for (int j = 0;; ++j) {
				if (j >= i) {
					ListDialog localListDialog = new ListDialog(adapter.context,
									"请选择拨打号码", localArrayList,
									R.layout.layout_phone);
					localListDialog
							.setItemClickListener(new PhoneItemClickListener(
									ReservationItemClickListener.this, 
									localArrayList,
									localListDialog));
					localListDialog.show();
					// return, not break, leaves the method here, so control never falls into the
					// lblName case.
					return;
				}
				String str = arrayOfString[j];
				LabeledEntry localLabeledEntry = new LabeledEntry();
				localLabeledEntry.setValue(str);
				localArrayList.add(localLabeledEntry);
			}

		case R.id.lblName:
			Intent localIntent = new Intent( adapter.context,
					BusinessInfoActivity.class);
			localIntent.putExtra("shopid", this.order.getShopId());
			localIntent.putExtra("city", this.order.getCity());
			adapter.context.startActivity(localIntent);
		}
	}
}
