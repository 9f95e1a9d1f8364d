/*
 * Reads the version-check result, whose first element is a JSONObject, and either triggers the
 * update prompt or reports that none is needed.
 */
package cn.zaldalio.lhoba.service;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zaldalio.lhoba.net.ResultListener;

class VersionResponseHandler implements ResultListener {

    final UpdateManager owner;

    VersionResponseHandler(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(List data) {
        try {
            JSONObject json = (JSONObject) data.get(0);
            boolean nonew = true;
            // An update needs a newver other than "0" plus an apkurl: {"newver":"2","apkurl":...}
            // shows the prompt, while a missing or "0" newver calls checkListener with false.
            // resultListener then hears nonew in both cases; a JSONException skips both listeners.
            if (json.has("newver") && !"0".equals(json.getString("newver")) && json.has("apkurl")) {
                owner.apkUrl = json.getString("apkurl");
                nonew = false;
                owner.showUpdateDialog();
            } else {
                if (owner.checkListener != null)
                    owner.checkListener.onCheckFinished(false);
            }
            if (owner.resultListener != null)
                owner.resultListener.onResult(nonew);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
