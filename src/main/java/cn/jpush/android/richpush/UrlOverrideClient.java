/*
 * WebViewClient that intercepts link navigation in rich push pages. shouldOverrideUrlLoading
 * chooses one branch from the entity's openExternally flag and the URL's prefix or suffix. It can
 * start an external view intent, open a file with a typed intent, load the URL in the same web
 * view, or build a send intent from parts of the URL. Several branches report code 1016 with a
 * formatted message. Exceptions are logged and the link counts as handled. The three page
 * callbacks only call the superclass.
 */
package cn.jpush.android.richpush;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.jpush.android.SdkGlobals;
import cn.jpush.android.data.PushEntity;
import cn.jpush.android.service.ActionReporter;
import cn.jpush.android.util.Logger;

public final class UrlOverrideClient extends WebViewClient {

    /**
     * Entity of the message being shown; its openExternally flag and messageId steer and label
     * each override.
     */
    private final PushEntity pushData;
    private static final String[] strings;

    static {

        strings = new String[22];
        strings[9] = decode("");
        strings[12] = decode("");
        strings[3] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[10] = decode("");
        strings[8] = decode("");
        strings[20] = decode("");
        strings[13] = decode("");
        strings[2] = decode("");
        strings[4] = decode("");
        strings[18] = decode("");
        strings[17] = decode("");
        strings[16] = decode("");
        strings[1] = decode("");
        strings[19] = decode("");
        strings[7] = decode("");
        strings[21] = decode("");
        strings[11] = decode("");
        strings[14] = decode("");
        strings[15] = decode("");
        strings[0] = decode("");
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String encoded) {
        // Each character is XORed with one of five fixed keys chosen by its index modulo 5, and
        // the result is interned.
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    public UrlOverrideClient(PushEntity pushData) {
        this.pushData = pushData;
    }

    @Override
    public final void onLoadResource(WebView webView, String url) {
        super.onLoadResource(webView, url);
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // The web view's context, used to start the outside activities.
        Context context = webView.getContext();
        new StringBuilder(strings[9]).append(url).toString();
        Logger.info();
        try {
            // Built from the URL and sent as the data of each 1016 report.
            String logMsg = String.format(strings[10], url);
            // openExternally takes priority over every URL check. The link goes to an activity
            // with action strings[11], and then a report is sent.
            if (pushData.openExternally) {
                context.startActivity(new Intent(strings[11], Uri.parse(url)));
                ActionReporter.reportWithData(pushData.messageId,
                        1016, logMsg,
                        SdkGlobals.appContext);
            } else if (url.endsWith(strings[14])) {
                Intent installIntent = new Intent(strings[11]);
                installIntent.setDataAndType(Uri.parse(url), strings[2]);
                webView.getContext().startActivity(installIntent);
            } else if (url.endsWith(strings[15]) || url.endsWith(strings[3])) {
                Intent pdfIntent = new Intent(strings[11]);
                pdfIntent.setDataAndType(Uri.parse(url), strings[16]);
                webView.getContext().startActivity(pdfIntent);
            } else if (url.startsWith(strings[12])) {
                // Reported as 1016. Unlike the other matched branches, this one returns false.
                webView.loadUrl(url);
                ActionReporter.reportWithData(pushData.messageId,
                        1016,
                        logMsg,
                        SdkGlobals.appContext);
                return false;
            } else if (url != null && url.startsWith(strings[19])) {
                if (url.lastIndexOf(strings[17]) < 0) {
                    if (!url.startsWith(strings[19])) {
                        if (url.indexOf("") > 0) {
                            url += strings[7];
                        } else {
                            url += strings[13];
                        }
                    }
                    url.lastIndexOf(strings[17]);
                }
                // The URL is cut at one index into a destination part and a body part. A send
                // intent is built only when the destination starts with strings[19] and splits
                // into exactly two pieces. The second piece is the single address. The subject
                // runs from 6 characters past strings[4] up to strings[6], and the text starts 9
                // characters past strings[6].
                int i = url.indexOf("");
                String dstNum = url.substring(0, i);
                String smsBody = url.substring(i);
                new StringBuilder(strings[5]).append(dstNum).toString();
                Logger.verbose();
                new StringBuilder(strings[1]).append(smsBody).toString();
                Logger.verbose();
                Intent messageIntent = null;
                if (dstNum.startsWith(strings[19])) {
                    String[] numbers = dstNum.split("");
                    if (numbers != null && numbers.length == 2) {
                        int start = smsBody.indexOf(strings[4]) + 6;
                        int end = smsBody.indexOf(strings[6]);
                        String subject = smsBody.substring(start, end);
                        String content = smsBody.substring(end + 9);
                        String[] address = new String[1];
                        address[0] = numbers[1];
                        messageIntent = new Intent(strings[21]);
                        messageIntent.setType(strings[8]);
                        messageIntent.putExtra(strings[20], address);
                        messageIntent.putExtra(strings[0], subject);
                        messageIntent.putExtra(strings[18], content);
                    }
                }
                // messageIntent stays null unless the destination split in two; the 1016 report
                // below is sent either way.
                if (messageIntent != null) {
                    context.startActivity(messageIntent);
                }
                ActionReporter.reportWithData(pushData.messageId,
                        1016,
                        logMsg,
                        SdkGlobals.appContext);
            } else {
                // Any other URL returns false, so the WebView loads it itself.
                return false;
            }
        } catch (Exception e) {
            // Exceptions such as no activity matching an intent, or a substring index out of
            // range, end up here. The method still returns true, so the WebView does not load the
            // link.
            Logger.error();
        }
        return true;
    }

}
