// Stand-in for the QQ Connect SDK's Weibo: posts to Tencent Weibo by answering the listener at
// once. No real QQ app or server is contacted.
package com.tencent.t;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

public class Weibo {

    public Weibo(Context context, QQToken token) {
    }

    public void sendText(String content, IUiListener listener) {
        listener.onComplete(new JSONObject());
    }

    public void sendPicText(String content, String picturePath, IUiListener listener) {
        listener.onComplete(new JSONObject());
    }
}
