package cn.zaldalio.lhoba.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import cn.zaldalio.lhoba.model.LabeledEntry;
import cn.zaldalio.lhoba.util.AppUtils;
import cn.zaldalio.lhoba.view.ListDialog;

import java.util.ArrayList;

/**
 * Dials the chosen number and closes the chooser. The position indexes the same list the dialog
 * shows, so both must stay in the same order. The context must be an Activity.
 */
class PhoneItemClickListener implements AdapterView.OnItemClickListener {
    final ReservationItemClickListener owner;
    private final ArrayList phones;
    private final ListDialog dialog;

    PhoneItemClickListener(ReservationItemClickListener paramReservationItemClickListener,
            ArrayList paramArrayList, ListDialog paramListDialog) {
    this.owner=paramReservationItemClickListener;
        this.phones = paramArrayList;
        this.dialog = paramListDialog;
    }

    public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
        AppUtils.dial((Activity) owner.adapter.context, ((LabeledEntry) this.phones.get(paramInt)).getValue());
        this.dialog.dismiss();
    }
}
