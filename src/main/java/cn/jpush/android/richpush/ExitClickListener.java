/*
 * Click listener for a non-full-screen page's close action. It reports code 1006 for the message,
 * passes the push entity to PushHelper.processEntity with 0, then finishes the activity.
 */
package cn.jpush.android.richpush;

import android.view.View;

import cn.jpush.android.helper.PushHelper;
import cn.jpush.android.service.ActionReporter;

final class ExitClickListener implements View.OnClickListener {

    final RichPushActivity activity;

    ExitClickListener(RichPushActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        ActionReporter.report(activity.msgId,
                1006,
                activity);
        PushHelper.processEntity(this.activity, this.activity.pushData, 0);
        this.activity.finish();
    }

}
