/*
 * Static helpers for Activity-level UI and device tasks. They show progress dialogs, read the SIM
 * line number and the installed version name, share or view content through intents, show toasts,
 * draw a QR code into an ImageView, open the in-app web view and dial. Each method works on its
 * own and keeps no state.
 */
package cn.zaldalio.lhoba.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import cn.zaldalio.lhoba.activity.WebViewActivity;
import cn.zaldalio.lhoba.app.App;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.util.Hashtable;

public class AppUtils {
	/**
	 * ProgressDialog.show already displays an indeterminate dialog; the returned Dialog lets the
	 * caller dismiss it.
	 */
	public static Dialog showProgressDialog(final Context context,
			String title, String msg) {
		ProgressDialog dialog = ProgressDialog.show(context, title, msg, true);
		dialog.show();
		return dialog;
	}

	public static String getPhoneNumber(Activity activity) {
		TelephonyManager tm = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		String line1Number = tm.getLine1Number();
		if (line1Number != null && !line1Number.isEmpty()) {
			// Strips a leading country code, so "86123" and "+86123" both become "123". A number
			// with neither prefix is returned unchanged, and a null line number becomes an empty
			// string.
			if (line1Number.startsWith("86")) {
				line1Number = line1Number.substring(2);
			} else if (line1Number.startsWith("+86")) {
				line1Number = line1Number.substring(3);
			}

		}

		return line1Number == null ? "" : line1Number;
	}

	public static String getAppVersion(Context context) {
		// Looks up this fixed package name rather than the context's own, and returns an empty
		// string when that package is not installed.
		String packageName = "cn.zaldalio.lhoba";
		try {
			PackageManager localPackageManager = context.getPackageManager();
			PackageInfo localPackageInfo = localPackageManager
					.getPackageInfo(packageName, 0);
			return localPackageInfo.versionName;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static void shareText(Activity activity, String text) {
		// The text is parsed as a URI and opened with ACTION_VIEW, so it must be a link that some
		// app can handle.
		Uri uri = Uri.parse(text);
		activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	public static void shareContent(Activity activity, String title,
			String summary, String imagePath) {

		Intent shareIntent = new Intent(Intent.ACTION_SEND);

		// With no image path the share is plain text. With a path to an existing file it is sent
		// as a JPEG stream, and a path to a missing file leaves the MIME type unset.
		if (imagePath == null || imagePath.equals("")) {
			shareIntent.setType("text/plain");
		} else {
			File f = new File(imagePath);
			if (f != null && f.exists() && f.isFile()) {
				shareIntent.setType("image/jpg");
				Uri u = Uri.fromFile(f);
				shareIntent.putExtra(Intent.EXTRA_STREAM, u);
			}
		}

		shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		shareIntent.putExtra(Intent.EXTRA_TEXT, summary);

		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(Intent.createChooser(shareIntent,
				"" + "选择分享"));

	}

	public static void logMessage(Context ctx, String msg) {
		// The context is ignored; both overloads show the message as a toast through App.
		App.showToast(msg);
	}

	public static void logMessage(String msg) {
		App.showToast(msg);
	}

	public static void showQrCode(String content, ImageView v) {
		try {
			// Null or empty content returns without touching the ImageView.
			if (content == null || "".equals(content)
					|| (content.length() < 1)) {
				return;
			}
			// 生成二维矩阵，编码时指定大小
			final int IMAGE_HALFWIDTH = 400;
			Hashtable hst = new Hashtable();
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");// 内容所使用字符集编码

			// Encodes UTF-8 text into an 800 by 800 matrix, and the bitmap below is drawn at that
			// same size.
			BitMatrix mat = new QRCodeWriter().encode(content,
					BarcodeFormat.QR_CODE, IMAGE_HALFWIDTH
							* 2, IMAGE_HALFWIDTH * 2, hst);

			int w = IMAGE_HALFWIDTH * 2;
			int h = IMAGE_HALFWIDTH * 2;
			// Pixels are stored row by row, so (x, y) maps to index y*w+x, which is 640000 ints at
			// 800x800.
			int[] data = new int[w * h];
			// 此处可以修改二维码的颜色，可以分开设置两种颜色
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					if (mat.get(x, y)) {
						data[y * w + x] = Color.BLACK;
					} else {
						data[y * w + x] = Color.WHITE;
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(w, h,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(data, 0, w, 0, 0, w, h);
			v.setImageBitmap(bitmap);
		} catch (WriterException e) {
			// An encoding failure is only printed, and the view keeps its previous image.
			e.printStackTrace();
		}
	}

	public static void openWebView(Activity activity, String url) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
	}

	public static void dial(Activity activity, String phoneNum) {
		// ACTION_CALL starts the call without a dialer confirmation and needs the CALL_PHONE
		// permission.
		activity.startActivity(new Intent(Intent.ACTION_CALL, Uri
				.parse("tel:" + phoneNum)));
	}

}
