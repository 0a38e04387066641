// Stand-in for the WeChat SDK's IWXAPIEventHandler: receives what handleIntent reads. No real
// WeChat app is contacted.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
