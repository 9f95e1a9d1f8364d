/*
 * Receives push broadcasts and acts on two action constants. For the first, it saves the title,
 * the content and a local receive time as a message row for the current session user. For the
 * second, it reads a JSON extra and opens the matching order or reservation page. It falls back to
 * the message list when the extra is absent or its type is not recognised.
 */
package cn.zaldalio.lhoba.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.zaldalio.lhoba.activity.MyMessageActivity;
import cn.zaldalio.lhoba.activity.OrderHistoryActivity;
import cn.zaldalio.lhoba.activity.ReservationListActivity;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.database.DataStore;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class PushMessageService extends BroadcastReceiver {

    public static final String TAG = PushMessageService.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (cn.jpush.android.b.f.g.equals(intent.getAction())) {
            String title = bundle.getString(cn.jpush.android.b.f.p);
            String content = bundle.getString(cn.jpush.android.b.f.t);
            String extras = bundle.getString(cn.jpush.android.b.f.x);
            // The timestamp uses the device's default time zone and the pattern yyyy-MM-dd
            // HH:mm:ss.
            String receiveTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            // A DataStore is opened for each broadcast and closed right after the insert.
            DataStore mDataStore = new DataStore(context);
            mDataStore.insertMessage(App.session.getUserId(), receiveTime, title, content);
            mDataStore.close();
        }

        // This is a separate check, not an else branch; an intent whose action matches neither
        // constant is ignored.
        if (cn.jpush.android.b.f.h.equals(intent.getAction())) {
            Log.d(TAG, "[PushMessageService] 用户点击打开了通知");
            String pushType = bundle.getString(cn.jpush.android.b.f.x);
            if (!handlePushType(context, pushType)) {
                Intent i = new Intent(context, MyMessageActivity.class);
                // NEW_TASK is required to start an activity from a receiver's context, which is
                // not an activity; CLEAR_TOP drops any activities stacked above an existing
                // instance.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }
        }
    }

    // 根据推送的type打开对应页面，未处理时返回false
    private boolean handlePushType(Context context, String pushType) {
        // A null or empty extra means no routing, so the caller opens the message list.
        if (TextUtils.isEmpty(pushType)) {
            return false;
        }
        Gson gson = new Gson();
        // The extra must be a JSON object, and its type entry is read as a string such as "3".
        HashMap<String, String> pushData = gson.fromJson(pushType, HashMap.class);
        String type = pushData.get("type");
        if (type == null) {
            return false;
        }
        // Integer.valueOf throws NumberFormatException for a non-numeric type. Types 1, 2, 6 and 7
        // open order history with hiskbn "0", 3 opens it with hiskbn "1", and 4 and 5 open the
        // reservation list. Any other number returns false. Example: {"type":"4"} opens
        // ReservationListActivity.
        switch (Integer.valueOf(type)) {
            case 1:
                openCarteHistory(context);
                return true;
            case 2:
                openCarteHistory(context);
                return true;
            case 3:
                openUnpaidBills(context);
                return true;
            case 4:
                openReservationList(context);
                return true;
            case 5:
                openReservationList(context);
                return true;
            case 6:
                openCarteHistory(context);
                return true;
            case 7:
                openCarteHistory(context);
                return true;
            default:
                break;
        }
        return false;
    }

    private void openCarteHistory(Context context) {
        Intent i = new Intent(context, OrderHistoryActivity.class);
        // Differs from openUnpaidBills only in the hiskbn extra, "0" here and "1" there.
        i.putExtra("hiskbn", "0");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    private void openUnpaidBills(Context context) {
        Intent i = new Intent(context, OrderHistoryActivity.class);
        i.putExtra("hiskbn", "1");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    private void openReservationList(Context context) {
        Intent i = new Intent(context, ReservationListActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }
}
