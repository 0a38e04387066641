// Stand-in for the QQ Connect SDK's QQAuth: a login that succeeds at once and makes up an open id.
// No real QQ app or server is contacted.
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;

import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

public class QQAuth {
    private final String appId;
    private final QQToken token = new QQToken();

    private QQAuth(String appId) {
        this.appId = appId;
    }

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth(appId);
    }

    public QQToken getQQToken() {
        return token;
    }

    public boolean isSessionValid() {
        return token.openId != null;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        token.openId = appId + "-" + System.currentTimeMillis();
        listener.onComplete(new JSONObject());
    }
}
