package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's API to the WeChat app (the SDK is not served by any registry),
 * with the calls the app makes. WXAPIFactory makes the only implementation.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    void detach();

    boolean isWXAppInstalled();

    int getWXAppSupportAPI();

    /**
     * Takes only a PayReq, while the SDK's sendReq takes any BaseReq.
     */
    boolean sendReq(PayReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
