/*
 * Stand-in for the WeChat open SDK's shared message (see IWXAPI).
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public WXWebpageObject mediaObject;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
