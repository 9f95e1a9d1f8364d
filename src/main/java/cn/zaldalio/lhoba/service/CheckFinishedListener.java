/*
 * Callback that VersionResponseHandler calls with false when the server response offers no newer
 * version.
 */
package cn.zaldalio.lhoba.service;

public interface CheckFinishedListener {

    void onCheckFinished(boolean result);
}
