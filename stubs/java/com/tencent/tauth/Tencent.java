// Stand-in for the QQ Connect SDK's Tencent: shares to QZone by answering the listener at once.
// No real QQ app or server is contacted.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        if (TextUtils.isEmpty(params.getString("targetUrl"))) {
            listener.onError(new UiError(-1, "targetUrl is required", null));
        } else {
            listener.onComplete(new JSONObject());
        }
    }
}
