/*
 * Concrete here, while the SDK's BaseResp is abstract.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's answer to a request (the SDK is not served by any registry): its
 * error code (0 when the request succeeded, so a paid order) and its error text.
 */
public class BaseResp {
    public int errCode;
    public String errStr;
}
