/*
 * Checks the spend dialog's two fields in turn, people first and then amount. On the first empty
 * one it shows that field's prompt through AppUtils.logMessage and stops. Only when both have text
 * does it hand the order, shop, city, dialog and both inputs to submitSpendRecord, with true as
 * the last argument.
 */
package cn.zaldalio.lhoba.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.util.AppUtils;

/**
 * Confirm handler for the spend dialog that submits the shop name along with the other fields and
 * passes true as the final flag.
 */
class ConfirmAndEvaluateListener implements View.OnClickListener {
    final ReservationListAdapter owner;
    private final EditText peopleInput;
    private final EditText amountInput;
    private final String orderId;
    private final String shopId;
    private final String shopName;
    private final String city;
    private final Dialog dialog;

    ConfirmAndEvaluateListener(ReservationListAdapter adapter, EditText enteredPeople, EditText enteredAmount, String orderId, String shopId, String shopName, String city, Dialog dialog) {
        owner = adapter;
        this.peopleInput = enteredPeople;
        this.amountInput = enteredAmount;
        this.orderId = orderId;
        this.shopId = shopId;
        this.shopName = shopName;
        this.city = city;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Only an exactly empty string counts as missing, so text of only spaces passes on to
        // submitSpendRecord.
        if (peopleInput.getText().toString().equals("")) {
            AppUtils.logMessage(owner.context, owner.context.getResources().getString(R.string.consumption_people_input));
        } else if (amountInput.getText().toString().equals("")) {
            AppUtils.logMessage(owner.context, owner.context.getResources().getString(R.string.consumption_amount_input));
        } else {
            // The EditTexts themselves are passed, not their text, so submitSpendRecord reads the
            // values.
            owner.submitSpendRecord(orderId, shopId, shopName, city, dialog, peopleInput, amountInput, true);
        }
    }
}
