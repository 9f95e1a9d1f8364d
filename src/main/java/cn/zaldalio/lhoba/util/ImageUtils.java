/*
 * Static helpers for images and connectivity, none of which keeps state between calls. They crop a
 * bitmap into a fixed 200 by 162 thumbnail, fetch a bitmap over HTTP, and snap scale strings to
 * half steps. They also query the active network or the Wi-Fi network state.
 */
package cn.zaldalio.lhoba.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtils {

    /**
     * 创建缩略图
     */
    public static Bitmap createThumbnail(Bitmap bitmap) {
        int thumbWidth = 200;
        int thumbHeight = 162;

        float originWidth = bitmap.getWidth();
        float originHeight = bitmap.getHeight();

        // Compares the target aspect 200/162, about 1.23, with the source's. A 100x200 source
        // (0.5) takes the first branch and scales to 200x400; a 400x200 source (2.0) takes the
        // second and scales to 324x162. Either way, both sides cover the target box.
        float prop = 200f / 162f;
        double w = 0;
        double h = 0;
        if (prop >= originWidth / originHeight) {
            w = thumbWidth;
            h = (float) thumbWidth / originWidth * originHeight;
        } else {
            h = thumbHeight;
            w = (float) thumbHeight / originHeight * originWidth;
        }

        Bitmap bitmapThumb = ThumbnailUtils.extractThumbnail(bitmap, (int) w, (int) h);

        Bitmap bitmapTarget = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapTarget);
        Rect screen = new Rect(0, 0, thumbWidth, thumbHeight);
        // Copies the top-left 200x162 of the scaled image, so a 324x162 thumb loses its rightmost
        // 124 columns.
        canvas.drawBitmap(bitmapThumb, screen, screen, null);
        bitmapThumb.recycle();

        return bitmapTarget;
    }
    
    /**
     * 从网络加载图片
     */
    public static Bitmap loadBitmapFromUrl(String url) {
        Bitmap bitmap;
        try {
            URL imgUrl = new URL(url);
            HttpURLConnection con = (HttpURLConnection) imgUrl.openConnection();
            // Only the read timeout is set. The call does blocking network I/O, so it belongs off
            // the main thread. A non-200 status or any exception yields null.
            con.setReadTimeout(3000);
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = con.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
                return bitmap;
            }
            return null;
        } catch (Exception e) {
            return null;
        }

    }
    
    /**
     * 检测网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {  
        try {  
            ConnectivityManager mgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);  
            NetworkInfo ni = mgr.getActiveNetworkInfo();  
            if (ni != null && ni.isConnected()) {  
                return true;  
            }  
            return false;  
        } catch (Exception e) {  
            return false;  
        }  
    }
    /**
     * 修复数值范围不正确的scale
     * @param scaleStr
     */
    public static float parseScale(String scaleStr) {
        // Throws NumberFormatException for non-numeric text. Values from x.1 to x.9, for x from 0
        // to 4, become x.5: "1.3" gives 1.5, while "2.0", "1.95" and "5.3" come back unchanged.
        float scale = Float.parseFloat(scaleStr);
        if (scale <= 0.9 && scale >= 0.1)
            scale = 0.5f;
        else if (scale <= 0.9 && scale >= 0.1)
            scale = 0.5f;
        else if (scale <= 1.9 && scale >= 1.1)
            scale = 1.5f;
        else if (scale <= 2.9 && scale >= 2.1)
            scale = 2.5f;
        else if (scale <= 3.9 && scale >= 3.1)
            scale = 3.5f;
        else if (scale <= 4.9 && scale >= 4.1)
            scale = 4.5f;
        return scale;
    }

    /**
     * 判断WIFI网络是否可用
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reads the Wi-Fi interface only, so a connection on any other network still returns
        // false.
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mWifi.isConnected();
    }
}
