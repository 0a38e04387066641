// Stand-in for the QQ Connect SDK's QQShare: shares to QQ friends by answering the listener at
// once. No real QQ app or server is contacted.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQShare {
    public static final String SHARE_TO_QQ_KEY_TYPE = "qqshare.type";
    public static final String SHARE_TO_QQ_TITLE = "qqshare.title";
    public static final String SHARE_TO_QQ_SUMMARY = "qqshare.summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "qqshare.targetUrl";
    public static final String SHARE_TO_QQ_IMAGE_URL = "qqshare.imageUrl";
    public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "qqshare.imageLocalUrl";
    public static final String SHARE_TO_QQ_APP_NAME = "qqshare.appName";

    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 0;
    public static final int SHARE_TO_QQ_TYPE_IMAGE = 1;

    public QQShare(Context context, QQToken token) {
    }

    /**
     * Only one bundle key is checked, and the listener answers before this returns, where the QQ
     * SDK hands the share to QQ instead.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        boolean image = params.getInt(SHARE_TO_QQ_KEY_TYPE) == SHARE_TO_QQ_TYPE_IMAGE;
        String needed = image ? SHARE_TO_QQ_IMAGE_LOCAL_URL : SHARE_TO_QQ_TARGET_URL;
        if (TextUtils.isEmpty(params.getString(needed))) {
            listener.onError(new UiError(-1, needed + " is required", null));
        } else {
            listener.onComplete(new JSONObject());
        }
    }
}
