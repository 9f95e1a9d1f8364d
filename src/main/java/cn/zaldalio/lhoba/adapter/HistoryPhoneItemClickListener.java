/*
 * Handles a pick in the phone-number dialog of a reservation row. The clicked position indexes the
 * same phones list the dialog was built from. That entry's value is dialed through AppUtils, and
 * the dialog is then dismissed.
 */
package cn.zaldalio.lhoba.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import cn.zaldalio.lhoba.model.LabeledEntry;
import cn.zaldalio.lhoba.util.AppUtils;
import cn.zaldalio.lhoba.view.ListDialog;

import java.util.ArrayList;

class HistoryPhoneItemClickListener implements AdapterView.OnItemClickListener {
    final ReservationHistoryItemClickListener owner;
    private final ArrayList phones;
    private final ListDialog dialog;

    HistoryPhoneItemClickListener(ReservationHistoryItemClickListener listener, ArrayList phones, ListDialog listDialog) {
        super();
        owner = listener;
        this.phones = phones;
        dialog = listDialog;
    }

    public void onItemClick(AdapterView parent,
                            View view, int position, long id) {
        // owner.owner is the ReservationHistoryAdapter; its context must be an Activity, or the
        // cast throws ClassCastException.
        AppUtils.dial((Activity) owner.owner.context,
                ((LabeledEntry) phones.get(position)).getValue());
        dialog.dismiss();
    }
}
