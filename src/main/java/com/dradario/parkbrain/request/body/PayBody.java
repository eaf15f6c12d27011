/*
 * Request body for paying a parking record, pairing the user id with the record number.
 */
package com.dradario.parkbrain.request.body;

public class PayBody {
    public String userId;
    public String parkingRecordNo;

    public PayBody(String userId, String parkingRecordNo) {
        this.userId = userId;
        this.parkingRecordNo = parkingRecordNo;
    }
}
