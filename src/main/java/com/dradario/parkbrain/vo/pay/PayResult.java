/*
 * Payment outcome tagged with its channel. It inherits the SUCCESS, FAILED and CANCELED constants
 * from the pay Result class.
 */
package com.dradario.parkbrain.vo.pay;

import java.io.Serializable;

public class PayResult extends Result implements Serializable, Cloneable {
    public String payChannel;
    public int code;
    public String msg;

    public PayResult(String payChannel) {
        this.payChannel = payChannel;
    }
}
