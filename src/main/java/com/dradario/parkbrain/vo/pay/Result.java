package com.dradario.parkbrain.vo.pay;

/**
 * 支付结果
 */

public class Result {
    /**
     * 支付成功
     */
    public static final int SUCCESS = 1;

    /**
     * 支付失败
     */
    public static final int FAILED = -1;

    /**
     * 支付取消
     */
    public static final int CANCELED = -2;

}
