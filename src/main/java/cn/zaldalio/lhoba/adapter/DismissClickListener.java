/*
 * Closes the dialog it was built with whenever the view it is attached to is clicked.
 */
package cn.zaldalio.lhoba.adapter;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ReservationListAdapter owner;
    private final Dialog dialog;


    DismissClickListener(ReservationListAdapter adapter, Dialog dialog) {
        this.owner = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
