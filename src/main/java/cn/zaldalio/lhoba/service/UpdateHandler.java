/*
 * Handles the codes DownloadRunnable posts and does the UI work on the handler's thread. Code 1
 * moves the progress bar to owner.progress. Code 2 closes the progress dialog and installs the
 * APK. Code 3 closes it and shows the update prompt again so the user can retry.
 */
package cn.zaldalio.lhoba.service;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {

    final UpdateManager owner;

    UpdateHandler(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // 更新进度
                owner.progressBar.setProgress(owner.progress);
                break;
            case 2:
                owner.dialog.dismiss();
                // 下载完毕后,安装apk包
                owner.installApk();
                break;
            case 3:
                // 下载失败，重新提示更新
                owner.dialog.dismiss();
                owner.showUpdateDialog();
                break;
            default:
                break;
        }
    }
}
