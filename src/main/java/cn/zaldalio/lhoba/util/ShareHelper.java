/*
 * Wraps the social-share SDK. The constructor picks the activity to share from, and initShare
 * registers the SSO and platform handlers and a result listener. The setters store the content,
 * and share builds the image and QZone content and opens the share panel. Calls must come in that
 * order, since share and release use the service and listener that initShare creates.
 */
package cn.zaldalio.lhoba.util;

import android.app.Activity;

import cn.zaldalio.lhoba.app.App;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class ShareHelper {

    private Activity activity;

    private ShareContent shareInfo;
    private String shareContent;

    private UMSocialService shareService;

    private String shareTitle;

    private ShareListener listener;

    public ShareHelper(Activity activity) {
        this.activity = activity;
        // An activity hosted inside a parent activity shares through that parent instead.
        if (activity.getParent() != null) {
            this.activity = activity.getParent();
        }
    }

    public ShareHelper initShare() {
        shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
        shareService.getConfig().setSsoHandler(new SinaSsoHandler());
        shareService.getConfig().setSsoHandler(new TencentWBSsoHandler());

        // Each handler registers itself through addToSocialSDK; the two UMWXHandler instances get
        // the same strings and differ only in setToCircle(true).
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();

        UMWXHandler wxHandler = new UMWXHandler(activity, "YOUR_WEIXIN_APP_ID",
                "YOUR_WEIXIN_APP_SECRET");
        wxHandler.setTargetUrl(App.baseUrl);
        wxHandler.addToSocialSDK();

        // 微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(activity, "YOUR_WEIXIN_APP_ID",
                "YOUR_WEIXIN_APP_SECRET");
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.setTargetUrl(App.baseUrl);
        wxCircleHandler.addToSocialSDK();

        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();

        // Kept in a field so that release can unregister the same instance.
        listener = new ShareListener(this);
        shareService.registerListener(listener);
        return this;
    }

    public ShareHelper setShareInfo(ShareContent shareInfo) {
        this.shareInfo = shareInfo;
        return this;
    }

    public ShareHelper setShareContent(String content) {
        this.shareContent = content;
        return this;
    }

    public ShareHelper setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
        return this;
    }
    
    public void share() {
        // setShareInfo must have been called first; shareInfo supplies the image, the image title,
        // and the URL used both as thumbnail and as the QZone target.
        UMImage image = new UMImage(activity, shareInfo.image);
        image.setTitle(shareInfo.title);
        image.setThumb(shareInfo.url);
        shareService.setShareContent(shareContent);
        shareService.setShareImage(image);
        shareService.setShareMedia(image);
        QZoneShareContent q = new QZoneShareContent();
        q.setShareContent(shareContent);
        q.setTargetUrl(shareInfo.url);
        q.setTitle(shareTitle);
        q.setShareMedia(image);
        // The QZone content, which also carries shareTitle, is passed to setShareMedia after the
        // plain image.
        shareService.setShareMedia(q);
        shareService.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT, SHARE_MEDIA.RENREN,
                SHARE_MEDIA.SMS);
        // The panel offers the seven SHARE_MEDIA platforms set above, and the SDK reports outcomes
        // to ShareListener.
        shareService.openShare(activity, false);
    }

    // 页面销毁时注销分享回调
    public void release() {
        shareService.unregisterListener(listener);
    }
}
