// Stand-in for the WeChat SDK's WXAPIFactory: makes an IWXAPI that checks the device for the
// WeChat package and hands requests to it by intent. No real WeChat app is contacted.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class WXAPIFactory {

    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    // Extras of the request intent sent to WeChat, and of the answer intent WeChat sends back
    // to <package>.wxapi.WXEntryActivity.
    public static final String EXTRA_TRANSACTION = "wxstub.transaction";
    public static final String EXTRA_TITLE = "wxstub.title";
    public static final String EXTRA_DESCRIPTION = "wxstub.description";
    public static final String EXTRA_SCENE = "wxstub.scene";
    public static final String EXTRA_ERR_CODE = "wxstub.errCode";
    public static final String EXTRA_ERR_STR = "wxstub.errStr";

    /**
     * The appId and check arguments are ignored here.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean check) {
        return new Api(context);
    }

    private static class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            // Registers nothing and always returns true, where the WeChat SDK registers the app id
            // with WeChat.
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return wechatInfo() != null;
        }

        @Override
        public int getWXAppSupportAPI() {
            PackageInfo info = wechatInfo();
            return info == null ? 0 : info.versionCode;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!isWXAppInstalled() || !(req instanceof SendMessageToWX.Req)) {
                return false;
            }
            SendMessageToWX.Req send = (SendMessageToWX.Req) req;
            if (send.message == null) {
                return false;
            }
            // Only the transaction, title, description and scene reach the intent; the media
            // object and thumbnail are left out.
            Intent intent = new Intent();
            intent.setPackage(WECHAT_PACKAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_TRANSACTION, send.transaction);
            intent.putExtra(EXTRA_TITLE, send.message.title);
            intent.putExtra(EXTRA_DESCRIPTION, send.message.description);
            intent.putExtra(EXTRA_SCENE, send.scene);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // onReq is never called here.
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResp resp = new BaseResp();
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            handler.onResp(resp);
            return true;
        }

        private PackageInfo wechatInfo() {
            try {
                return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
    }
}
