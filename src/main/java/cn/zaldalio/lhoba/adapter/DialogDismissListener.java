/*
 * Cancel button handler for the cancel-reservation confirm dialog. It only closes the dialog and
 * sends no request.
 */
package cn.zaldalio.lhoba.adapter;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final ReservationListAdapter adapter;

    DialogDismissListener(ReservationListAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }
}
