/*
 * Not a BaseReq here, and it has no checkArgs.
 */
package com.tencent.mm.sdk.modelpay;

/**
 * Stand-in for the WeChat SDK's payment request (the SDK is not served by any registry): the
 * signed order fields the server hands back, which the app passes to IWXAPI.sendReq.
 */
public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
