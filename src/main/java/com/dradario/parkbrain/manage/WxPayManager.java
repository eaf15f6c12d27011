/*
 * Starts a WeChat payment from order data sent by the server. pay registers an IWXAPI for the
 * appId in that data, checks that the WeChat client is installed and new enough, then sends a
 * PayReq whose fields are copied unchanged. Any failure shows a toast and pay returns without a
 * request. The API object is replaced on each call after the previous one is detached.
 */
package com.dradario.parkbrain.manage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dradario.parkbrain.response.WxPayResp;

/**
 * 微信支付管理器。
 */
public class WxPayManager {
    private static WxPayManager instance;
    private Context context;
    private IWXAPI wxApi = null;

    private WxPayManager(Context context) {
        this.context = context;
    }

    public static WxPayManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WxPayManager.class) {
                if (instance == null) {
                    instance = new WxPayManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 注册微信支付API，并且发起支付请求。
     */
    public void pay(WxPayResp.WxData wxData) {
        // Short-circuits: null data or a failed registration sends nothing and gives no callback.
        if (wxData != null && registerWxApi(wxData.appId)) {
            Logger.d("==doWxPay==PayReq==");
            PayReq request = new PayReq();
            request.appId = wxData.appId;
            request.partnerId = wxData.partnerId;
            request.prepayId = wxData.prepayId;
            request.nonceStr = wxData.nonceStr;
            request.timeStamp = wxData.timeStamp;
            request.packageValue = wxData.packageValue;
            // The signature arrives with the order data and is passed on unchanged, so every field
            // must match what was signed.
            request.sign = wxData.sign;
            wxApi.sendReq(request);
        }
    }

    /**
     * 注册Api。
     *
     * @param appId 微信开发平台申请的appId
     * @return 是否注册成功
     */
    private boolean registerWxApi(@NonNull String appId) {
        boolean isRegistered = false;
        //预处理
        if (wxApi != null) {
            // Detaches the earlier instance before a new one is created for this appId.
            wxApi.detach();
        }
        if (TextUtils.isEmpty(appId)) {
            Toast.makeText(context, "appId can not be null", Toast.LENGTH_SHORT).show();
        } else {
            // The third argument turns on signature checking.
            wxApi = WXAPIFactory.createWXAPI(context, appId, true);
            wxApi.registerApp(appId);
            if (!wxApi.isWXAppInstalled()) {
                Toast.makeText(context, "尚未安装微信客户端，请先安装微信客户端", Toast.LENGTH_SHORT).show();
            } else if (wxApi.getWXAppSupportAPI() < com.tencent.mm.sdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
                Toast.makeText(context, "当前微信版本较低，不支持微信支付，请先升级微信客户端", Toast.LENGTH_SHORT).show();
            } else {
                isRegistered = true;
            }
        }
        return isRegistered;
    }
}
