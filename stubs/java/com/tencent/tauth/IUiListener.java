// Stand-in for the QQ Connect SDK's IUiListener: hears how a login or share ended. No real QQ app
// or server is contacted.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
