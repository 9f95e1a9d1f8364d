/*
 * Forwards the check task's onUpdate to the manager's UpdateAvailableCallback and does nothing
 * when no callback is set.
 */
package cn.zaldalio.lhoba.service;

import cn.zaldalio.lhoba.net.UpdateListener;

class VersionCallback implements UpdateListener {

    final UpdateManager owner;

    VersionCallback(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void onUpdate() {
        if (owner.callback != null)
            owner.callback.onUpdateAvailable();
    }

}
