/*
 * Shares an IShareable item to the WeChat Moments timeline through the WeChat SDK. The constructor
 * creates the IWXAPI and registers it with Constant.APP_ID. isValid gates sharing on the client
 * version. onShare builds one WXMediaMessage from the item's link, first image or text, adds a
 * thumbnail, and sends it with the timeline scene. If the SDK accepts the request, the transaction
 * ID is stored with the item and this sharer through WeiXinShareUtil.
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
 * Description : 微信朋友圈分享实现
 */
public class TimelineSharer extends Sharer {

    /**
     * Created and registered in the constructor; every check and send goes through this instance.
     */
    private IWXAPI api = null;

    /**
     * Width and height passed to BitmapLoader when making the thumbnail from the first image.
     */
    private static final int THUMB_SIZE = 150;

    public TimelineSharer(Context context) {
        super(context, "朋友圈", context.getResources().getDrawable(R.drawable.share_pengyouquan_icon));
        Log.i(Const.Log.COMMON, "分享到朋友圈，APP_ID:" + Constant.APP_ID);
        api = WXAPIFactory.createWXAPI(context, Constant.APP_ID, false);
        api.registerApp(Constant.APP_ID);
    }

    @Override
    public boolean isValid() {
        // Allowed only when WeChat is installed and its reported API level is strictly above
        // Constant.TIMELINE_SUPPORTED_VERSION; a level equal to it fails.
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() > Constant.TIMELINE_SUPPORTED_VERSION;
    }

    @Override
    public String getInvalidInfo() {
        return "你还没有安装微信或微信版本不支持朋友圈功能";
    }

    @Override
    public void onShare(IShareable shareable) {

        WXMediaMessage msg = new WXMediaMessage();
        WXMediaMessage.IMediaObject mediaObject;
        // The body type is picked by priority: a non-null link wins, then the first image path,
        // then plain text; any later images are ignored.
        List<String> images = shareable.getImagePaths();
        // 分享链接到朋友圈，此时检查是否有链接
        if (shareable.getLink() != null) {
            mediaObject = new WXWebpageObject(shareable.getLink());
        }
        // 如果有图片
        else if (images != null && images.size() > 0) {
            String imgPath = images.get(0);
            mediaObject = new WXImageObject();
            ((WXImageObject) mediaObject).setImagePath(imgPath);
        }
        // 分享文字到朋友圈
        else {
            mediaObject = new WXTextObject();
            ((WXTextObject) mediaObject).text = shareable.getContent();
        }

        msg.mediaObject = mediaObject;

        // 分享到朋友圈，title和description都使用分享内容
        msg.description = shareable.getContent();
        // The thumbnail follows the images list even when a link became the body; with no images,
        // the configured launcher icon is used.
        if (images != null && images.size() > 0) {
            String imgPath = images.get(0);
            Bitmap thumb = BitmapLoader.loadBitmap(imgPath, THUMB_SIZE, THUMB_SIZE);
            msg.setThumbImage(thumb);
        } else {
            Bitmap thumb = ((BitmapDrawable) context.getResources().getDrawable(CustomConfig.ConfigFactory.getCustomConfig().getIcLauncherResId())).getBitmap();
            msg.setThumbImage(thumb);
        }
        // The title repeats the content, the same as the description.
        msg.title = shareable.getContent();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The prefix is always "webpage", whatever the body type; a send at millisecond 12345 gets
        // "webpage12345".
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        // A false return from the SDK is reported as a failure, so only accepted requests are
        // recorded under their transaction.
        if (!api.sendReq(req)) {
            notifyShareFailure(shareable, new ShareResult(ShareResult.FAILURE, "发送失败，请检查参数"));
        } else {
            // 记录分享来源
            WeiXinShareUtil.WeiXinShareUtilFactory.getWeiXinShareUtil().put(req.transaction, shareable, this);
        }
    }

    private String buildTransaction(final String type) {
        // A null type yields the bare millisecond count; two calls in the same millisecond give
        // equal IDs.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
