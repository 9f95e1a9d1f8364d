package cn.zaldalio.lhoba.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import cn.zaldalio.lhoba.model.LabeledEntry;
import cn.zaldalio.lhoba.util.AppUtils;
import cn.zaldalio.lhoba.view.ListDialog;

import java.util.ArrayList;

class PhoneItemClickListener2 implements AdapterView.OnItemClickListener {
    final ReservationItemClickListener2 owner;
    private final ArrayList phones;
    private final ListDialog dialog;

    PhoneItemClickListener2(ReservationItemClickListener2 adapter, ArrayList phones, ListDialog listDialog) {
        super();
        owner = adapter;
        this.phones = phones;
        dialog = listDialog;
    }

    /**
     * position indexes the same phones list the dialog displays. owner.owner.context must be an
     * Activity for the cast. The dialog closes after dialling starts.
     */
    public void onItemClick(AdapterView parent,
                            View view, int position, long id) {
        AppUtils.dial((Activity) owner.owner.context,
                ((LabeledEntry) phones.get(position)).getValue());
        dialog.dismiss();
    }
}
