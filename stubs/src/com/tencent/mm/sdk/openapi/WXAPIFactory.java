package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.constants.Build;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's factory (the SDK is not served by any registry): a billing
 * stand-in that pays nothing. No WeChat app is reachable from here, so the API it makes says
 * WeChat is not installed and sends nothing. Only a test may say WeChat is installed; then
 * sendReq keeps the request for the test to read, and still no payment is made.
 */
public class WXAPIFactory {
    private static boolean wxAppInstalled = false;
    private static PayReq lastRequest;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registeredAppId;

            @Override
            public boolean registerApp(String appId) {
                registeredAppId = wxAppInstalled ? appId : null;
                return registeredAppId != null;
            }

            @Override
            public void detach() {
                registeredAppId = null;
            }

            @Override
            public boolean isWXAppInstalled() {
                return wxAppInstalled;
            }

            @Override
            public int getWXAppSupportAPI() {
                return wxAppInstalled ? Build.PAY_SUPPORTED_SDK_INT : 0;
            }

            @Override
            public boolean sendReq(PayReq req) {
                if (registeredAppId == null) {
                    return false;
                }
                lastRequest = req;
                return true;
            }
        };
    }

    /**
     * For tests only: says whether a WeChat app is installed. Nothing in the app calls it.
     */
    public static void setWXAppInstalled(boolean installed) {
        wxAppInstalled = installed;
        lastRequest = null;
    }

    /**
     * For tests only: the last request sendReq took while a test said WeChat is installed.
     */
    public static PayReq getLastRequest() {
        return lastRequest;
    }
}
