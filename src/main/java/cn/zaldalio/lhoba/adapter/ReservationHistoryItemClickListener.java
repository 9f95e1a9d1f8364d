/*
 * Routes clicks on one history row by view id. The shop name opens BusinessInfoActivity. The phone
 * label opens a ListDialog of its comma-separated numbers. The evaluation button opens
 * BusinessEvalAddActivity for a result. The order-detail button defers to the adapter's
 * openOrderFoodList. The row's AppointmentInfo is captured when getView builds the listener.
 */
package cn.zaldalio.lhoba.adapter;

import android.content.Intent;
import android.view.View;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.activity.BusinessEvalAddActivity;
import cn.zaldalio.lhoba.activity.BusinessInfoActivity;
import cn.zaldalio.lhoba.activity.ReservationHistoryActivity;
import cn.zaldalio.lhoba.model.AppointmentInfo;
import cn.zaldalio.lhoba.model.LabeledEntry;
import cn.zaldalio.lhoba.view.ListDialog;

import java.util.ArrayList;

class ReservationHistoryItemClickListener implements View.OnClickListener {
    /**
     * Also read by HistoryPhoneItemClickListener to reach the adapter's context.
     */
    final ReservationHistoryAdapter owner;
    private final AppointmentInfo order;

    ReservationHistoryItemClickListener(ReservationHistoryAdapter adapter, AppointmentInfo appointmentInfo) {
        this.owner = adapter;
        this.order = appointmentInfo;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lblName:
                Intent intent = new Intent(owner.context, BusinessInfoActivity.class);
                intent.putExtra("shopid", order.getShopId());
                intent.putExtra("city", order.getCity());
                owner.context.startActivity(intent);

                break;
            case R.id.lblPhone:
                String number = order.getPhone();
                // Splitting on commas yields one LabeledEntry per number, e.g. "A,B" gives two
                // entries and a string without commas gives one.
                String[] numbers = number.split(",");
                ArrayList phones = new ArrayList();
                for (String num : numbers) {
                    LabeledEntry linePhone = new LabeledEntry();
                    linePhone.setValue(num);
                    phones.add(linePhone);
                }

                ListDialog dialog = new ListDialog(owner.context, "请选择拨打号码", phones, R.layout.layout_phone);
                // The same phones list goes to the item listener, so a clicked position maps back
                // to its entry.
                dialog.setItemClickListener(new HistoryPhoneItemClickListener(this, phones, dialog));
                dialog.show();
                break;
            case R.id.btnEvaluation:
                // Extras "target" 0 and "type" "0" are passed as given; the result returns with
                // request code 0 to the context, which must be a ReservationHistoryActivity or the
                // cast throws.
                Intent outEva = new Intent(owner.context, BusinessEvalAddActivity.class);
                outEva.putExtra("target", 0);
                outEva.putExtra("shopid", order.getShopId());
                outEva.putExtra("shopname", order.getShopName());
                outEva.putExtra("orderid", order.getOrderId());
                outEva.putExtra("city", order.getCity());
                outEva.putExtra("type", "0");
                ((ReservationHistoryActivity) owner.context)
                        .startActivityForResult(outEva, 0);
                break;
            case R.id.btnOrderDetail:
                owner.openOrderFoodList(order);
                break;
        }
    }
}
