package com.dradario.parkbrain.vo;

/**
 * 支付记录
 */

public class PaymentRecordVo implements HttpParamModel {

    /**
     * cost is a string, so it must be parsed before checking the sum above.
     */
    public String cost;             //停车费用 = 体验金  + 扣除费用 + 已支付费用 + 待支付费用
    public long paymentTime;     //扣款时间
    public int paymentType;   //扣款类型 1、: 支付  2、: 充值  3: 体验金赠送  4: 支付卡(体验卡)
    public String remark;           //备注
}
