/*
 * Restores the main window to full opacity whenever the area popup is dismissed, however the popup
 * was closed.
 */
package cn.zaldalio.lhoba.activity;

import android.widget.PopupWindow;

class AreaPopupDismissListener implements PopupWindow.OnDismissListener {
    final MainActivity activity;

    AreaPopupDismissListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDismiss()
    {
        android.view.WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1.0F;
        // The edited params take effect only once they are handed back to the window.
        activity.getWindow().setAttributes(params);
    }
}
