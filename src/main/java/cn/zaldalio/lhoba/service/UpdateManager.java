/*
 * Drives the in-app update flow. start sends the current app version to a version-check task, and
 * VersionResponseHandler stores the APK URL and calls showUpdateDialog. The prompt's confirm
 * button leads to showProgressDialog and a download thread running DownloadRunnable. That thread
 * and UpdateHandler share apkUrl, progress, progressBar and dialog through package-private fields.
 * installApk then hands the file to the package installer and exits the process.
 */
package cn.zaldalio.lhoba.service;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.database.DataStore;
import cn.zaldalio.lhoba.net.VersionCheckTask;
import cn.zaldalio.lhoba.util.AppUtils;
import cn.zaldalio.lhoba.util.ImageUtils;
import cn.zaldalio.lhoba.view.ConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdateManager {
    private Context context;

    private String message = "有最新的软件包哦，亲快下载吧~";

    private ConfirmDialog updateDialog;
    private Thread downloadThread;

    /**
     * Set by VersionResponseHandler before the prompt is shown and read by the download thread; it
     * stays empty until a version check offers an update.
     */
    String apkUrl = "";
    /**
     * The download loop checks this after each written chunk; a true value stops the loop without
     * posting completion.
     */
    boolean cancelled = false;

    ProgressBar progressBar;
    Dialog dialog;
    int progress;

    /**
     * A Handler built with no Looper argument binds to the constructing thread's Looper, so
     * UpdateManager must be created on a thread that has one, normally the main thread.
     */
    Handler handler = new UpdateHandler(this);

    UpdateAvailableCallback callback;

    protected UpdateResultListener resultListener;
    protected CheckFinishedListener checkListener;

    private Runnable downloadTask = new DownloadRunnable(this);

    public UpdateManager(Context ctx) {
        context = ctx;
    }

    public void start() {
        requestVersion();
    }

    /**
     * 检查版本更新
     */
    private void requestVersion() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("appver", AppUtils.getAppVersion(context)));
        VersionCheckTask task = new VersionCheckTask(context, params);
        task.setUpdateListener(new VersionCallback(this));
        task.setListener(new VersionResponseHandler(this));
        task.execute();
    }

    /**
     * 显示升级提示对话框
     */
    final void showUpdateDialog() {
        DataStore mDataStore = new DataStore(context);
        // The update_info_net text and the "下载更新" label are used only when the stored isWifiDown
        // flag is true and Wi-Fi is not connected; otherwise the update_info_wifi text and the
        // "更新" label are used.
        if (mDataStore.isWifiDown() && !ImageUtils.isWifiConnected(context)) {
            updateDialog = new ConfirmDialog(context, "更新提示",
                    context.getResources().getString(R.string.update_info_net));
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.setConfirmText("下载更新");
            updateDialog.setCancelText("退出");
            mDataStore.close();
        } else {
            updateDialog = new ConfirmDialog(context, "更新提示",
                    context.getResources().getString(R.string.update_info_wifi));
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.setConfirmText("更新");
            updateDialog.setCancelText("退出");
            mDataStore.close();
        }

        updateDialog.setOnKeyListener(new UpdateDialogBackKeyBlocker(this));
        updateDialog.setCancelListener(new ExitClickListener(this));
        updateDialog.setConfirmListener(new ShowProgressClickListener(this));
        updateDialog.show();
    }

    final void showProgressDialog() {
        // Does nothing while a progress dialog is already showing, so a second click cannot start
        // another download thread.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new AlertDialog.Builder(context, R.style.dialogStyle).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new BackKeyBlocker(this));
            dialog.show();

            // The content view is set after show(), because AlertDialog installs its own layout
            // when first shown and would replace an earlier one.
            Window window = dialog.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setContentView(R.layout.layout_update_progress);

            progressBar = (ProgressBar) window.findViewById(R.id.progress);

            Button buttonCancel = (Button) window.findViewById(R.id.buttonCancel);
            // With the cancel button hidden, back blocked and outside touches off, UpdateHandler
            // closes this dialog on completion or failure.
            buttonCancel.setVisibility(View.GONE);

            // 创建线程，并开始下载APK
            startDownload();
        }
    }

    /**
     * 创建线程，开始下载APK
     */
    private void startDownload() {
        downloadThread = new Thread(downloadTask);
        downloadThread.start();
    }

    final void installApk() {
        // 覆盖安装
        File apkFile = new File("/sdcard/lhoba/lhoba.apk");
        if (apkFile.exists()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.parse("file://" + apkFile.toString()),
                    "application/vnd.android.package-archive");
            context.startActivity(i);
            // 强制退出程序
            System.exit(0);
        }
    }

    public void setResultListener(UpdateResultListener listener) {
        resultListener = listener;
    }

    public void setCallback(UpdateAvailableCallback callback) {
        this.callback = callback;
    }

    public void setCheckListener(CheckFinishedListener checkListener) {
        this.checkListener = checkListener;
    }
}
