/*
 * Share-result callback registered by ShareHelper. onStart does nothing, and onComplete shows a
 * toast: 分享成功 when the SDK reports code 200, and 分享失败 for any other code.
 */
package cn.zaldalio.lhoba.util;

import cn.zaldalio.lhoba.app.App;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

class ShareListener implements SnsPostListener {

    final ShareHelper owner;

    ShareListener(ShareHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        // 分享开始的回调
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
        String showText = "分享";
        // 200 表示分享成功
        if (eCode == 200) {
            showText += "成功";
        } else {
            showText += "失败";
        }
        App.showToast(showText);
    }
}
