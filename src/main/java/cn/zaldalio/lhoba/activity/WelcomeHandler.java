/*
 * Decides when the welcome screen may move on, using flags kept on the activity.
 */
package cn.zaldalio.lhoba.activity;

import android.os.Handler;
import android.os.Message;

import cn.zaldalio.lhoba.util.MessageUtils;

class WelcomeHandler extends Handler{
	final WelcomeActivity activity;
	WelcomeHandler(WelcomeActivity activity){
		this.activity=activity;
	}
	 @Override  
     public void handleMessage(Message msg)  
     {  
    	 // Message 1 also needs located, while message 2 needs only upToDate. Both are skipped on
    	 // a first launch, and both set enteringMain before enterMain so that later messages
    	 // cannot enter twice.
    	 switch (msg.what) {
 		case 1:
 			MessageUtils.logInfo(String.valueOf(activity.located)+" "+ String.valueOf(activity.upToDate));
 			if (!activity.isFirstTime&&activity.located && activity.upToDate && !activity.enteringMain) {
 				activity.enteringMain = true;
 				activity.enterMain();
 			}
 			break;

 		case 2:
 			if (!activity.isFirstTime && !activity.enteringMain && activity.upToDate) {
 				activity.enteringMain = true;
 				activity.enterMain();
 			}
 			break;
 		default:
 			break;
 		}
     }  
  
}
