/*
 * Shares an IShareable item to a WeChat friend chat. It builds the message the same way as
 * TimelineSharer, but uses a 450-pixel thumbnail, the item's own title and the session scene.
 * Accepted sends are recorded through WeiXinShareUtil.
 */
package com.selvivel.assistant.common.share.weixin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.selvivel.assistant.R;
import com.selvivel.assistant.common.Const;
import com.selvivel.assistant.common.CustomConfig;
import com.selvivel.assistant.common.share.BitmapLoader;
import com.selvivel.assistant.common.share.core.IShareable;
import com.selvivel.assistant.common.share.core.ShareResult;
import com.selvivel.assistant.common.share.core.Sharer;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.List;

/**
 * Description : 微信好友的分享功能类
 */
public class WeixinSharer extends Sharer {

    /**
     * The field is static, so each new WeixinSharer replaces the instance used by all of them;
     * isValid and onShare use the one created last.
     */
    private static IWXAPI api = null;

    private static final int THUMB_SIZE = 450;

    public WeixinSharer(Context context) {
        super(context, "微信好友", context.getResources().getDrawable(R.drawable.share_weixin_icon));
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(context, Constant.APP_ID, false);
        Log.i(Const.Log.COMMON, "分享到微信，APP_ID:" + Constant.APP_ID);
        // 将应用的appId注册到微信
        api.registerApp(Constant.APP_ID);
    }

    @Override
    public boolean isValid() {
        // Checks only that WeChat is installed, with no version threshold as in TimelineSharer.
        return api.isWXAppInstalled();
    }

    @Override
    public void onShare(IShareable shareable) {
        WXMediaMessage msg = new WXMediaMessage();
        WXMediaMessage.IMediaObject mediaObject;
        // The body priority is link, then the first image path, then plain text content.
        List<String> images = shareable.getImagePaths();
        // 分享链接到微信，此时检查是否有链接
        if (shareable.getLink() != null) {
            mediaObject = new WXWebpageObject(shareable.getLink());
        }
        // 如果有图片
        else if (images != null && images.size() > 0) {
            String imgPath = images.get(0);
            mediaObject = new WXImageObject();
            ((WXImageObject) mediaObject).setImagePath(imgPath);
        }
        // 分享文字到微信
        else {
            mediaObject = new WXTextObject();
            ((WXTextObject) mediaObject).text = shareable.getContent();
        }

        msg.mediaObject = mediaObject;

        // 分享到微信好友，设置title和description
        msg.description = shareable.getContent();
        // The thumbnail comes from the first image even when a link was chosen; otherwise the
        // configured launcher icon is used.
        if (images != null && images.size() > 0) {
            String imgPath = images.get(0);
            Bitmap thumb = BitmapLoader.loadBitmap(imgPath, THUMB_SIZE, THUMB_SIZE);
            msg.setThumbImage(thumb);
        } else {
            Bitmap thumb = ((BitmapDrawable) context.getResources().getDrawable(CustomConfig.ConfigFactory.getCustomConfig().getIcLauncherResId())).getBitmap();
            msg.setThumbImage(thumb);
        }
        // Unlike the timeline, the title comes from the item's title while the description holds
        // the content.
        msg.title = shareable.getTitle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // The session scene targets a chat with a friend rather than Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;

        // Only requests the SDK accepts are recorded; a rejection is reported as a failure.
        if (!api.sendReq(req)) {
            notifyShareFailure(shareable, new ShareResult(ShareResult.FAILURE, "发送失败，请检查参数"));
        } else {
            // 记录分享来源
            WeiXinShareUtil.WeiXinShareUtilFactory.getWeiXinShareUtil().put(req.transaction, shareable, this);
        }
    }

    private String buildTransaction(final String type) {
        // Gives "webpage" plus the current millisecond count, for example "webpage12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
