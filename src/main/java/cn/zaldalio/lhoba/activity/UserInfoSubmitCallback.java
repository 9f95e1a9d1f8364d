/*
 * Runs after the user-info form is submitted. It tells an update from a registration by comparing
 * the session user id with the id held before submitting, shows a matching toast, then opens the
 * reservation list and closes the form.
 */
package cn.zaldalio.lhoba.activity;

import android.content.Intent;

import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.net.ResultListener;
import cn.zaldalio.lhoba.util.MessageUtils;

import java.util.List;

class UserInfoSubmitCallback implements ResultListener {
	final ReservationActivity activity;
	UserInfoSubmitCallback(ReservationActivity activity, final String oldUserId, final String userName){
		this.activity=activity;
		this.userId=oldUserId;
		this.userName=userName;
	}
	@Override
	public void onResult(List results)  {
        // An unchanged id means an update, so the new name is stored in the session; a different
        // id means a new user was registered.
        if(App.session.getUserId().equals(userId)){
            App.session.setUserName(userName);
            MessageUtils.showToast(null,"更新用户信息成功！");
        }
        else {
            MessageUtils.showToast(null,"注册新用户成功！");
        }
        Intent orderIntent = new Intent(activity, ReservationListActivity.class);
        activity.startActivity(orderIntent);
        // finish removes the form so back does not return to it.
        activity.finish();
	}
	private final String userId;
    private final String userName;
}
