package cn.zaldalio.lhoba.activity;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final MainActivity activity;

    PopupDismissListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDismiss()
    {
        android.view.WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1.0F;
        activity.getWindow().setAttributes(params);
    }
}
