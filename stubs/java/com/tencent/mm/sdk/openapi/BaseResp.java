// Stand-in for the WeChat SDK's BaseResp: WeChat's answer to a request. No real WeChat app is
// contacted.
package com.tencent.mm.sdk.openapi;

public class BaseResp {
    public String transaction;
    public int errCode;
    public String errStr;
}
