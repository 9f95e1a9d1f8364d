package cn.zaldalio.lhoba.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.util.AppUtils;

/**
 * Confirm handler with the same empty-field checks as ValidatedConfirmListener.
 */
class ConfirmClickListener implements View.OnClickListener {
    final ReservationListAdapter owner;
    private final EditText peopleInput;
    private final EditText amountInput;
    private final String dateText;
    private final String timeText;
    private final String typeText;
    private final Dialog dialog;

    ConfirmClickListener(ReservationListAdapter adapter, EditText enteredPeople, EditText enteredAmount, String date, String time, String type, Dialog dialog) {
        owner = adapter;
        this.peopleInput = enteredPeople;
        this.amountInput = enteredAmount;
        this.dateText = date;
        this.timeText = time;
        this.typeText = type;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        if (peopleInput.getText().toString().equals("")) {
            AppUtils.logMessage((Context) owner.context, owner.context.getResources().getString(R.string.consumption_people_input));
        } else if (amountInput.getText().toString().equals("")) {
            AppUtils.logMessage((Context) owner.context, owner.context.getResources().getString(R.string.consumption_amount_input));
        } else {
            // Passes "" as the third argument, typeText as the fourth and false as the final flag.
            owner.submitSpendRecord(dateText, timeText, "", typeText, dialog, peopleInput, amountInput, false);
        }
    }
}
