/*
 * Scans a QR code with the camera and acts on its text. The camera opens only once both the screen
 * is resumed and the preview surface exists, and the handler and driver are shut in onPause. Each
 * decode result beeps and vibrates, then is dispatched by prefix: coded dine and join texts open
 * the ordering screen, share links ask the server for a recommendation, and other links open a
 * download page, a web view or a share sheet. Most branches finish the activity; the dine branch
 * waits for the ordering screen's result instead.
 */
package cn.zaldalio.lhoba.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.net.RequestHandler;
import cn.zaldalio.lhoba.net.ResponseListener;
import cn.zaldalio.lhoba.util.AppUtils;
import cn.zaldalio.lhoba.util.Base64Codec;
import cn.zaldalio.lhoba.view.ConfirmDialog;
import cn.zaldalio.lhoba.view.barcode.CameraManager;
import cn.zaldalio.lhoba.view.barcode.CaptureActivityHandler;
import cn.zaldalio.lhoba.view.barcode.InactivityTimer;
import cn.zaldalio.lhoba.view.barcode.ViewfinderView;

import com.google.zxing.Result;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import org.json.JSONObject;

public class QRCodeScanActivity extends Activity implements SurfaceHolder.Callback,
		View.OnClickListener {

	/**
	 * Non-null only while the camera is open; onPause quits it and sets it to null.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * Shows whether the preview surface exists, so onResume knows whether to open the camera now
	 * or wait for surfaceCreated.
	 */
	private boolean hasSurface;
	private Vector decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode_scan);
		// 初始化标题
		TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		TextView textViewBack = (TextView) findViewById(R.id.textViewBack);
		textViewTitle.setText("");
		textViewBack.setOnClickListener(this);
		// Must run before CameraManager.get() is used in onPause and initCamera.
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		// Result code 2 from the ordering screen is passed on to this activity's caller and closes
		// the scanner.
		case 2:
			this.setResult(resultCode);
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textViewBack:
			this.finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			// The handler is stopped before the camera driver is closed, so decoding stops before
			// the camera goes away.
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			// With no surface yet, surfaceCreated opens the camera when it arrives.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep is muted unless the ringer is in normal mode; vibration stays on in every case.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	// initCamera()方法，它打开并设置相机
	private void initCamera(SurfaceHolder surfaceHolder) {
		// If the camera can't be opened, the method returns without creating a handler, so no
		// decoding starts.
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag keeps a repeated surfaceCreated from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	// 处理扫描结果
	public void handleDecodeResult(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String resultStr = result.getText();
		String destUrl = "";
		// An empty text shows an error and leaves the scanner open.
		if (resultStr.equals("")) {
			Toast.makeText(this,
					getResources().getString(R.string.bacode_error),
					Toast.LENGTH_SHORT).show();
		} else if (resultStr.startsWith("SLHOBADINE")) { // 判断是否为点餐
			// The text must have exactly one ':' with a Base64 payload after it; the decoded
			// payload is city and shop with an optional seat.
			String[] handledArr = resultStr.split(":");
			if (handledArr.length == 2) {
				String dineCode = new String(Base64Codec.decode(handledArr[1]));
				// CITY:SHOP:SEAT
				String[] dineArr = dineCode.split(":");
				if (dineArr.length == 2) {
					openOrdering(dineArr[0], dineArr[1], "", "", "", "");
				} else if (dineArr.length == 3) {
					openOrdering(dineArr[0], dineArr[1], "", "", dineArr[2], "");
				} else {
					AppUtils.logMessage(this,
							getResources().getString(R.string.qr_scan_error2));
				}
			} else {
				AppUtils.logMessage(this,
						getResources().getString(R.string.qr_scan_error2));
			}
		} else if (resultStr.startsWith("SLHOBAJOIN")) {
			String[] handledArr = resultStr.split(":");
			if (handledArr.length == 2) {
				String joinCode = new String(Base64Codec.decode(handledArr[1]));
				// SHOP:CITY:CARTE:ADDITION:SEAT:PEOPLENUM, as OrderingActivity.showQrCode writes it
				String[] joinArr = joinCode.split(":");
				// The join payload has the shop first and the city second, so the first two fields
				// are swapped when passed to openOrdering.
				if (joinArr.length == 6) {
					openOrdering(joinArr[1], joinArr[0], joinArr[2],
							joinArr[3], joinArr[4], joinArr[5]);
				} else {
					AppUtils.logMessage(this,
							getResources().getString(R.string.qr_scan_error2));
				}
			} else {
				AppUtils.logMessage(this,
						getResources().getString(R.string.qr_scan_error2));
			}
			this.finish();
		} else if (resultStr.startsWith("http://") && !resultStr.startsWith("http://lhoba")) {
			// 是否站点自动推荐
			if (resultStr.indexOf("SLHOBASHARE") > -1) {
				findRecommend(resultStr);
			} else {
				destUrl = "http://" + resultStr;
				Intent intent = new Intent(this, DownLoadActivity.class);
				intent.putExtra("url", resultStr);
				startActivity(intent);
				this.finish();
			}
		} else {
			if (resultStr.startsWith("www")) {
				destUrl = "http://" + resultStr;
			} else if (resultStr.startsWith("http://")) {
				if (resultStr.startsWith("http://lhoba")) {
					if (App.session.getUserId().equals("")) {
						AppUtils.shareText(this, resultStr);
						this.finish();
						return;
					} else {
						if (resultStr.contains("?")) {
							destUrl = resultStr + "&userid="
									+ App.session.getUserId();
						} else {
							destUrl = resultStr + "?userid="
									+ App.session.getUserId();
						}
					}
				} else {
					AppUtils.shareText(this, resultStr);
					this.finish();
					return;
				}

			}
			// An empty destUrl means the text matched no known form, so only an error is shown.
			if (!destUrl.equals("")) {
				AppUtils.openWebView(this, destUrl);
			} else {
				AppUtils.logMessage(this,
						getResources().getString(R.string.bacode_error));
			}
			this.finish();
		}
	}

	private void findRecommend(String resultStr) {
		int userIdIndex = resultStr.indexOf("&userid=");
		// The user id is everything after the 8-character "&userid=" marker, Base64-decoded as
		// UTF-8.
		String userId = resultStr.substring(userIdIndex + 8);

		try {
			userId = new String(Base64Codec.decode(userId), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		RequestHandler handler = new RequestHandler(this,
				App.SMethod.sFindRecommend);
		handler.addParam("scanid", App.session.getUserId())
				.addParam("scanedid", userId)
				.addParam("city", App.session.getCityId());
		handler.setListener(new ResponseListener() {
			@Override
			public void onFinish(JSONObject jsonObject, String msgCode) {
				// The dialog shows the server's info text, or an empty message when that field is
				// absent.
				showConfirmDialog(jsonObject.optString("info"));
			}

			@Override
			public void onError(String msg) {
				showConfirmDialog("抱歉,请稍后重试");
			}
		});
		handler.execute();
	}

	// 打开点餐
	private void openOrdering(String shopCity, String shopId, String carteId,
			String addition, String tableCode, String peopleNum) {
		Intent orderIntent = new Intent(QRCodeScanActivity.this,
				OrderingActivity.class);
		orderIntent.putExtra("shopid", shopId);
		orderIntent.putExtra("city", shopCity);
		orderIntent.putExtra("carteid", carteId);
		orderIntent.putExtra("addition", addition);
		orderIntent.putExtra("seat", tableCode);
		orderIntent.putExtra("people", peopleNum);
		orderIntent.putExtra("from", 3);
		// This waits for a result rather than finishing, which onActivityResult handles.
		startActivityForResult(orderIntent, 4);
	}

	/**
	 * 二维码扫描推荐用户提示
	 * 
	 * @param message 提示内容
	 */
	final void showConfirmDialog(String message) {
		// 显示confirm dialog
		ConfirmDialog confirmDialog = new ConfirmDialog(
				QRCodeScanActivity.this, R.layout.layout_dialog_only_confirm,
				"", message);
		// Not cancelable, so the only way out is the confirm button, which also closes the
		// scanner.
		confirmDialog.setCancelable(false);
		confirmDialog.setConfirmListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				QRCodeScanActivity.this.finish();
			}
		});
		confirmDialog.show();
	}

	private void initBeepSound() {
		// The player is created once; if loading the sound fails it is released and nulled, and
		// playBeepAndVibrate then plays no sound.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(onCompletionListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(0.90f, 0.90f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	/**
	 * Vibration length in milliseconds.
	 */
	private static final long VIBRATE_DURATION = 200L;

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	private final MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinds after each play so the next scan can start the beep again.
			mediaPlayer.seekTo(0);
		}
	};

}
