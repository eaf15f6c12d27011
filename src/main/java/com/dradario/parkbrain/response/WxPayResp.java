/*
 * Types BaseResp's data as WxData so that Gson fills the prepay order directly from the reply.
 */
package com.dradario.parkbrain.response;

import com.dradario.parkbrain.response.base.BaseResp;
import com.dradario.parkbrain.vo.HttpParamModel;

/**
 * data holds the WeChat prepay order that WxPayManager hands to the WeChat client.
 */
public class WxPayResp extends BaseResp<WxPayResp.WxData> {

    /**
     * Gson maps fields by name, so each field must match the server's JSON key.
     */
    public static class WxData implements HttpParamModel {
        public String appId;
        public String partnerId;
        public String prepayId;
        public String nonceStr;
        public String timeStamp;
        public String packageValue;
        public String sign;
    }
}
