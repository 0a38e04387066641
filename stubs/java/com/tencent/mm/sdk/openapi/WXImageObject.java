// Stand-in for the WeChat SDK's WXImageObject: an image file to share. No real WeChat app is
// contacted.
package com.tencent.mm.sdk.openapi;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;

    public void setImagePath(String path) {
        imagePath = path;
    }
}
