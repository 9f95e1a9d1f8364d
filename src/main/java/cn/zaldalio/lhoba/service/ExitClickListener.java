/*
 * Listener for the update prompt's cancel button; it ends the whole process with System.exit(0)
 * rather than only closing the dialog.
 */
package cn.zaldalio.lhoba.service;

import android.content.DialogInterface;

class ExitClickListener implements android.content.DialogInterface.OnClickListener {

    final UpdateManager owner;

    ExitClickListener(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        System.exit(0);
        dialog.dismiss();
    }

}
