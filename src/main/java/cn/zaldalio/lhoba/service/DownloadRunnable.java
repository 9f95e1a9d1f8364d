/*
 * Runs on a worker thread and streams the APK at owner.apkUrl into /sdcard/lhoba/lhoba.apk,
 * writing the percentage into the shared owner.progress field. It posts codes to owner.handler: 1
 * after every read, 2 at end of stream, and 3 on a malformed URL or an I/O error. The handler then
 * does the UI work on its own thread.
 */
package cn.zaldalio.lhoba.service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadRunnable implements Runnable {

    final UpdateManager owner;

    DownloadRunnable(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(owner.apkUrl);
            // 创建连接
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            // 获取文件大小
            int length = conn.getContentLength();
            // 创建输入流
            InputStream is = conn.getInputStream();

            // mkdir creates only the last directory level, so /sdcard itself must already exist.
            File file = new File("/sdcard/lhoba/");
            // 判断文件目录是否存在
            if (!file.exists()) {
                file.mkdir();
            }
            File apkFile = new File("/sdcard/lhoba/lhoba.apk");
            FileOutputStream fos = new FileOutputStream(apkFile);
            int count = 0;
            // 缓存
            byte buf[] = new byte[1024];
            // 写入到文件中
            do {
                int numread = is.read(buf);
                // Progress is bytes so far over Content-Length: with a length of 2048, one
                // 1024-byte read gives count 1024 and progress 50.
                count += numread;
                // 计算进度条位置
                owner.progress = (int) (((float) count / length) * 100);
                // 更新进度
                owner.handler.sendEmptyMessage(1);
                // A read of zero or fewer bytes ends the download, and progress message 1 is
                // posted before completion message 2.
                if (numread <= 0) {
                    // 下载完成通知安装
                    owner.handler.sendEmptyMessage(2);
                    break;
                }
                // 写入文件
                fos.write(buf, 0, numread);
            } while (!owner.cancelled);// 取消后停止下载
            // Reached at end of stream or once cancelled is true; only the first case has posted
            // message 2.
            fos.close();
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            owner.handler.sendEmptyMessage(3);
        } catch (IOException e) {
            e.printStackTrace();
            owner.handler.sendEmptyMessage(3);
        }
    }
}
