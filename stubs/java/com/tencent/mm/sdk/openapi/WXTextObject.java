// Stand-in for the WeChat SDK's WXTextObject: text to share. No real WeChat app is contacted.
package com.tencent.mm.sdk.openapi;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
