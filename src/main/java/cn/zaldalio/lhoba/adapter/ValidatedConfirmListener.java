package cn.zaldalio.lhoba.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.util.AppUtils;

/**
 * Confirm handler for the spend dialog that submits the remark along with the other fields and
 * passes true as the final flag.
 */
class ValidatedConfirmListener implements View.OnClickListener {
    final ReservationListAdapter owner;
    private final EditText peopleInput;
    private final EditText amountInput;
    private final String dateText;
    private final String timeText;
    private final String typeText;
    private final String remarkText;
    private final Dialog dialog;

    ValidatedConfirmListener(ReservationListAdapter adapter, EditText enteredPeople, EditText enteredAmount, String date, String time, String type, String remark, Dialog dialog) {
        owner = adapter;
        this.peopleInput = enteredPeople;
        this.amountInput = enteredAmount;
        this.dateText = date;
        this.timeText = time;
        this.typeText = type;
        this.remarkText = remark;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // People is checked before amount, so one click shows at most one prompt. Whitespace-only
        // text is not equal to "" and counts as filled.
        if (peopleInput.getText().toString().equals("")) {
            AppUtils.logMessage((Context) owner.context, owner.context.getResources().getString(R.string.consumption_people_input));
        } else if (amountInput.getText().toString().equals("")) {
            AppUtils.logMessage((Context) owner.context, owner.context.getResources().getString(R.string.consumption_amount_input));
        } else {
            owner.submitSpendRecord(dateText, timeText, typeText, remarkText, dialog, peopleInput, amountInput, true);
        }
    }
}
