/*
 * Stand-in for the WeChat open SDK's web page share object (see IWXAPI).
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
