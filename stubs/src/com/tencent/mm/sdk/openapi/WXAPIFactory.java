package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.Build;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's factory (the SDK is not served by any registry): a billing
 * stand-in that pays nothing. The API it makes stands for an installed WeChat that supports pay:
 * sendReq answers as WeChat does, by starting the app's <package>.wxapi.WXPayEntryActivity, and
 * its answer is unpaid (error code -1, no payment is made), which handleIntent hands back. Only a
 * test may make it answer paid or say WeChat is not installed; nothing in the app calls those.
 */
public class WXAPIFactory {
    private static final String EXTRA_ERR_CODE = "standin_wx_err_code";
    private static final String EXTRA_ERR_STR = "standin_wx_err_str";
    private static boolean wxAppInstalled = true;
    private static boolean answerPaid = false;
    private static PayReq lastRequest;

    /**
     * Ignores appId and checkSignature, unlike the SDK, which keeps appId and checks WeChat's
     * signature when asked.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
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
                // A fixed flag here, while the SDK asks the system whether WeChat is installed.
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
                // Unlike the SDK, this checks no fields and opens no WeChat screen, so the entry
                // activity gets its answer at once.
                lastRequest = req;
                context.startActivity(new Intent()
                        .setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(EXTRA_ERR_CODE, answerPaid ? 0 : -1)
                        .putExtra(EXTRA_ERR_STR, answerPaid ? "" : "unpaid: the stand-in makes no payment"));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
                resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
                // Always a plain BaseResp, while the SDK hands a PayResp for a payment answer.
                handler.onResp(resp);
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
     * For tests only: makes sendReq answer paid (error code 0). Nothing in the app calls it.
     */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    /**
     * For tests only: the last request sendReq took.
     */
    public static PayReq getLastRequest() {
        return lastRequest;
    }
}
