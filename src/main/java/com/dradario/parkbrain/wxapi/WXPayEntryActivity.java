/*
 * Exists for a single answer. onCreate hands its intent to the SDK handler, which calls back
 * onResp. onResp forwards the answer's code and text to the wallet screen and then closes this
 * activity.
 */
package com.dradario.parkbrain.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.dradario.parkbrain.activity.MyWalletActivity;
import com.dradario.parkbrain.vo.pay.PayResult;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调：WeChat hands its pay answer to <package>.wxapi.WXPayEntryActivity, which
 * brings it back to the wallet as a PayResult (code 0 is paid).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * The app's WeChat app id, the one the server's prepay orders carry.
     */
    private static final String APP_ID = "wx5f3c0a1b2d4e6f70";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument turns on the SDK's signature check.
        WXAPIFactory.createWXAPI(this, APP_ID, true).handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        PayResult payResult = new PayResult("wechat");
        // errCode and errStr are passed on unchanged, so the wallet screen decides what each code
        // means.
        payResult.code = resp.errCode;
        payResult.msg = resp.errStr;
        MyWalletActivity.start(this, payResult);
        // Finished at once so this activity does not remain on the back stack behind the wallet.
        finish();
    }
}
