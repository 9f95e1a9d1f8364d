/*
 * Drives the login screen's send-code button. While ticking, the button is disabled and shows the
 * whole seconds left; when the count finishes, the button is enabled again.
 */
package cn.zaldalio.lhoba.activity;

import android.os.CountDownTimer;

class CodeCountDownTimer extends CountDownTimer {
    final LoginActivity activity;

    public CodeCountDownTimer(LoginActivity activity, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish()
    {
        activity.sendCodeButton.setText("");
        activity.sendCodeButton.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        activity.sendCodeButton.setEnabled(false);
        // Integer division truncates, so 59,800 ms left shows 59.
        activity.sendCodeButton.setText(String.valueOf(millisUntilFinished / 1000L));
    }
}
