// Stand-in for the WeChat SDK's BaseReq: a request sent to WeChat. No real WeChat app is contacted.
package com.tencent.mm.sdk.openapi;

public class BaseReq {
    public String transaction;
}
