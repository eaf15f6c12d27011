/*
 * Recharge request body: the user id and the amount, held as a string.
 */
package com.dradario.parkbrain.request.body;

public class RechargeBody {
    public String userId;
    public String cost;

    public RechargeBody(String userId, String cost) {
        this.userId = userId;
        this.cost = cost;
    }
}
