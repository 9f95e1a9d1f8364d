/*
 * Given true when the version response offers no newer version, and false otherwise.
 */
package cn.zaldalio.lhoba.service;

public interface UpdateResultListener {
    void onResult(boolean nonew);
}
