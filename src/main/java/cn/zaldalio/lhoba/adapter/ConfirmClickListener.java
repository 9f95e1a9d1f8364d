/*
 * Checks the two inputs of the consumption dialog when confirm is clicked. It shows a message for
 * the first empty field. Only when both hold text does it pass the order, shop and city, the
 * dialog and both inputs to the owning adapter's submitSpendRecord.
 */
package cn.zaldalio.lhoba.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.util.AppUtils;

/**
 * Confirm handler with the same empty-field checks as ConfirmAndEvaluateListener.
 */
class ConfirmClickListener implements View.OnClickListener {
    /**
     * Adapter that supplies the context for messages and does the submission.
     */
    final ReservationListAdapter owner;
    private final EditText peopleInput;
    private final EditText amountInput;
    private final String orderId;
    private final String shopId;
    private final String city;
    /**
     * The dialog is handed on to submitSpendRecord rather than closed here.
     */
    private final Dialog dialog;

    ConfirmClickListener(ReservationListAdapter adapter, EditText enteredPeople, EditText enteredAmount, String orderId, String shopId, String city, Dialog dialog) {
        owner = adapter;
        this.peopleInput = enteredPeople;
        this.amountInput = enteredAmount;
        this.orderId = orderId;
        this.shopId = shopId;
        this.city = city;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // People is checked before amount, so when both are empty only the people message appears;
        // text is compared untrimmed, so a field holding only spaces counts as filled.
        if (peopleInput.getText().toString().equals("")) {
            AppUtils.logMessage(owner.context, owner.context.getResources().getString(R.string.consumption_people_input));
        } else if (amountInput.getText().toString().equals("")) {
            AppUtils.logMessage(owner.context, owner.context.getResources().getString(R.string.consumption_amount_input));
        } else {
            // Passes "" as the third argument, city as the fourth and false as the final flag.
            owner.submitSpendRecord(orderId, shopId, "", city, dialog, peopleInput, amountInput, false);
        }
    }
}
