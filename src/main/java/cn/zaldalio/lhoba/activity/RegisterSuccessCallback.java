/*
 * Handles a successful registration reply on the main screen. It copies the user id, name,
 * coordinates and registration city from the first JSON object into the app session and registers
 * push tags if reminders are on. It then refreshes the left menu's login label and saves the login
 * to "lhoba_data". A missing or mistyped field raises JSONException, which skips every later step
 * and only logs the message.
 */
package cn.zaldalio.lhoba.activity;

import android.content.Context;

import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.net.ResultListener;
import cn.zaldalio.lhoba.database.DataStore;
import cn.zaldalio.lhoba.util.AppUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterSuccessCallback implements ResultListener {
    final MainActivity activity;
    /**
     * The name and phone come from the caller, not from the reply. They are saved to preferences,
     * and the phone is also passed with the push tags.
     */
    private final String name;
    private final String phone;

    RegisterSuccessCallback(MainActivity activity, String phone, String name)
    {
        this.activity = activity;
        this.phone = phone;
        this.name = name;
    }

    @Override
    public void onResult(List list)
    {
        JSONObject json = (JSONObject)list.get(0);
        try
        {
            App.session.setUserId(json.getString("userid"));
            App.session.setUserName(json.getString("name"));
            App.session.setLongitude(json.getDouble("lng"));
            App.session.setLatitude(json.getDouble("lat"));
            App.session.setRegCity(json.getString("regcity"));
            App.session.setRegCity(App.session.getRegCity());
            // The tags are "reg_" plus the registration city, the city name, and
            // "area_<city>_<area>"; for registration city 5, city X and area Y that gives reg_5, X
            // and area_X_Y.
            if((new DataStore(activity)).isMsgRemind())
            {
                cn.jpush.android.b.f.b(activity.getApplicationContext());
                Set set = new HashSet();
                set.add("reg_" + App.session.getRegCity());
                set.add(String.valueOf(App.session.getCityName()));
                set.add("area_" + App.session.getCityName() + "_" + App.session.getAreaName());
                cn.jpush.android.b.f.a(activity.getApplicationContext(), phone, set);
            }
            // The label is refreshed after the session fields are set; the flag, phone and name
            // are then written in a single commit.
            activity.leftMenuFragment.refreshLoginLabel();
            android.content.SharedPreferences.Editor edit = activity.getSharedPreferences("lhoba_data", Context.MODE_PRIVATE).edit();
            edit.putString("flag", "1");
            edit.putString("phone", phone);
            edit.putString("name", name);
            edit.commit();
        }
        catch(JSONException jsonexception)
        {
            AppUtils.logMessage(activity, jsonexception.getMessage());
        }
    }
}
