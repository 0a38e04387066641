// Stand-in for the QQ Connect SDK's QQToken: the login state of a QQAuth. No real QQ app or
// server is contacted.
package com.tencent.connect.auth;

public class QQToken {
    String openId;

    public String getOpenId() {
        return openId;
    }
}
