/*
 * Keeps one process-wide camera manager: init creates it, get returns it, openDriver opens the
 * camera onto a surface and closeDriver releases it. Preview is started and stopped through
 * package methods, and the previewing flag lets repeated start or stop calls do nothing.
 * requestPreviewFrame arms a one-shot callback that sends a single frame to a chosen Handler. The
 * handler reference is cleared after each frame, so every frame needs a new request.
 */
package cn.zaldalio.lhoba.view.barcode;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 相机管理：打开相机、预览，并把预览帧交给解码线程
 */
public final class CameraManager {

	private static CameraManager cameraManager;

	private Camera camera;
	private boolean previewing;
	private Handler previewHandler;
	private int previewMessage;

	private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			Camera.Size size = camera.getParameters().getPreviewSize();
			if (previewHandler != null) {
				previewHandler.obtainMessage(previewMessage, size.width,
						size.height, data).sendToTarget();
				// Clearing the handler means each request yields at most one message.
				previewHandler = null;
			}
		}
	};

	/**
	 * Repeated calls keep the first instance; get returns null until init has run.
	 */
	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			// Camera.open returns null on a device with no back-facing camera; that case becomes
			// an IOException.
			if (camera == null) {
				throw new IOException("no camera");
			}
			camera.setPreviewDisplay(holder);
		}
	}

	public void closeDriver() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	void stopPreview() {
		if (camera != null && previewing) {
			// The callback is cleared and the pending handler dropped, so no frame from this
			// session reaches a decoder after the stop.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			previewHandler = null;
			previewing = false;
		}
	}

	/** 请求一帧预览，帧数据以 message(what, 宽, 高, data) 发给 handler */
	void requestPreviewFrame(Handler handler, int message) {
		if (camera != null && previewing) {
			previewHandler = handler;
			previewMessage = message;
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}
}
