/*
 * Handles a tap in the phone-number picker that ReservationItemClickListener builds. It dials the
 * number at the tapped position and closes the picker.
 */
package cn.zaldalio.lhoba.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import cn.zaldalio.lhoba.model.LabeledEntry;
import cn.zaldalio.lhoba.util.AppUtils;
import cn.zaldalio.lhoba.view.ListDialog;

import java.util.ArrayList;

class PhoneItemClickListener implements AdapterView.OnItemClickListener {
    final ReservationItemClickListener owner;
    private final ArrayList phones;
    private final ListDialog dialog;

    PhoneItemClickListener(ReservationItemClickListener listener,
            ArrayList phones, ListDialog dialog) {
    this.owner=listener;
        this.phones = phones;
        this.dialog = dialog;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes phones, the same list the dialog shows, so each row maps to the
        // LabeledEntry made from one comma-separated number. The adapter's context must be an
        // Activity for this cast.
        AppUtils.dial((Activity) owner.adapter.context, ((LabeledEntry) this.phones.get(position)).getValue());
        this.dialog.dismiss();
    }
}
