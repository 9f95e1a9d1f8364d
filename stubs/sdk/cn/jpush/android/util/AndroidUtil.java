// Stand-in for the push SDK's Android helpers.
package cn.jpush.android.util;

import android.content.Context;
import android.widget.Toast;

public class AndroidUtil {
	public static int dpToPx(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
