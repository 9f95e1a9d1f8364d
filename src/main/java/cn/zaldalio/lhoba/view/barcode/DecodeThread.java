/*
 * Runs a Looper on its own thread and decodes camera frames with a ZXing MultiFormatReader
 * configured once in the constructor. Callers get its Handler through getHandler, which blocks on
 * a latch until run has created it. Each frame message is decoded and answered on the result
 * handler with DECODE_FAILED, or with DECODE_SUCCEEDED carrying the Result and a thumbnail Bitmap.
 * A QUIT message ends the loop.
 */
package cn.zaldalio.lhoba.view.barcode;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程：解码预览帧，结果发回 CaptureActivityHandler
 */
final class DecodeThread extends Thread implements Handler.Callback {

	private final Handler resultHandler;
	private final MultiFormatReader reader = new MultiFormatReader();
	private final CountDownLatch ready = new CountDownLatch(1);
	private Handler handler;

	DecodeThread(Handler resultHandler, Vector decodeFormats, String characterSet) {
		this.resultHandler = resultHandler;
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		// With no formats given, decoding is limited to QR codes.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = new Vector<BarcodeFormat>();
			decodeFormats.add(BarcodeFormat.QR_CODE);
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
	}

	Handler getHandler() {
		try {
			// If the wait is interrupted before run has assigned the handler, this returns
			// whatever handler holds at that moment, which may be null.
			ready.await();
		} catch (InterruptedException e) {
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new Handler(this);
		// Counting down only after the handler is assigned lets a waiting getHandler see it.
		ready.countDown();
		Looper.loop();
	}

	@Override
	public boolean handleMessage(Message message) {
		if (message.what == CaptureActivityHandler.QUIT) {
			Looper.myLooper().quit();
			return true;
		}
		// The frame is read as luminance: arg1 is the width and arg2 the height, the crop covers
		// the whole frame from 0,0, and false means no horizontal flip.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
				(byte[]) message.obj, message.arg1, message.arg2, 0, 0,
				message.arg1, message.arg2, false);
		Result result = null;
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
		} finally {
			// reset clears the state that decodeWithState keeps between calls, so each frame
			// starts fresh.
			reader.reset();
		}
		if (result == null) {
			resultHandler.sendEmptyMessage(CaptureActivityHandler.DECODE_FAILED);
		} else {
			// The thumbnail is a scaled-down ARGB rendering of the luminance image, stored under
			// "barcode", where CaptureActivityHandler reads it.
			Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(),
					source.getThumbnailWidth(), source.getThumbnailHeight(),
					Bitmap.Config.ARGB_8888);
			Message msg = resultHandler.obtainMessage(CaptureActivityHandler.DECODE_SUCCEEDED, result);
			msg.getData().putParcelable("barcode", barcode);
			msg.sendToTarget();
		}
		return true;
	}
}
