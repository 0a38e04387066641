// Stand-in for the WeChat SDK's WXWebpageObject: a web page link to share. No real WeChat app is
// contacted.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    public WXWebpageObject(String url) {
        webpageUrl = url;
    }
}
