/*
 * Listener for the update prompt's confirm button: it closes the prompt, then opens the progress
 * dialog, which starts the download.
 */
package cn.zaldalio.lhoba.service;

import android.content.DialogInterface;

class ShowProgressClickListener implements android.content.DialogInterface.OnClickListener {

    final UpdateManager owner;

    ShowProgressClickListener(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.showProgressDialog();
    }

}
