/*
 * Dialog key listener that consumes Back by returning true, so Back cannot dismiss the dialog; any
 * other key returns false and is handled normally.
 */
package cn.zaldalio.lhoba.service;

import android.content.DialogInterface;
import android.view.KeyEvent;

class UpdateDialogBackKeyBlocker implements DialogInterface.OnKeyListener {

    final UpdateManager owner;

    UpdateDialogBackKeyBlocker(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

}
