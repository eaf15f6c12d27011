package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's handler of WeChat's answers (the SDK is not served by any
 * registry): IWXAPI.handleIntent hands it the answer that an intent from WeChat carries.
 */
public interface IWXAPIEventHandler {

    /**
     * The SDK's handler also has onReq.
     */
    void onResp(BaseResp resp);
}
