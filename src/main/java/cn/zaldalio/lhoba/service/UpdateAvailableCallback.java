/*
 * Receives VersionCallback's forward of the version-check task's onUpdate signal.
 */
package cn.zaldalio.lhoba.service;

public interface UpdateAvailableCallback {
    void onUpdateAvailable();
}
