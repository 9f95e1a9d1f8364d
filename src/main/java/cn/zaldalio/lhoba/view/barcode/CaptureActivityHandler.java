/*
 * Drives the scan loop on the thread that builds it. The constructor starts the decode thread and
 * the camera preview, then asks for the first frame. Each failed decode asks for another frame,
 * and the first success stops the loop and hands the result and a thumbnail to the activity.
 * quitSynchronously stops the preview, ends the decode thread, waits for it, then drops any queued
 * results.
 */
package cn.zaldalio.lhoba.view.barcode;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import cn.zaldalio.lhoba.activity.QRCodeScanActivity;

import com.google.zxing.Result;

import java.util.Vector;

/**
 * 扫描界面的消息处理：启动预览与解码，把解码结果交给界面
 */
public final class CaptureActivityHandler extends Handler {

	static final int DECODE = 1;
	static final int DECODE_SUCCEEDED = 2;
	static final int DECODE_FAILED = 3;
	static final int QUIT = 4;

	private final QRCodeScanActivity activity;
	private final DecodeThread decodeThread;
	private boolean running;

	public CaptureActivityHandler(QRCodeScanActivity activity, Vector decodeFormats,
			String characterSet) {
		this.activity = activity;
		decodeThread = new DecodeThread(this, decodeFormats, characterSet);
		decodeThread.start();
		running = true;
		// CameraManager.init must have run and openDriver must have succeeded before this point;
		// otherwise get() returns null or the preview never starts.
		CameraManager.get().startPreview();
		requestFrame();
	}

	@Override
	public void handleMessage(Message message) {
		// After a success or a quit, late messages are ignored, so the activity gets at most one
		// result from each handler.
		if (!running) {
			return;
		}
		if (message.what == DECODE_SUCCEEDED) {
			running = false;
			Bitmap barcode = message.getData().getParcelable("barcode");
			activity.handleDecodeResult((Result) message.obj, barcode);
		} else if (message.what == DECODE_FAILED) {
			requestFrame();
		}
	}

	public void quitSynchronously() {
		running = false;
		CameraManager.get().stopPreview();
		Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
		try {
			decodeThread.join();
		} catch (InterruptedException e) {
		}
		// These are removed after join because the decode thread may have posted one last result
		// before it quit.
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}

	private void requestFrame() {
		CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
		activity.drawViewfinder();
	}
}
