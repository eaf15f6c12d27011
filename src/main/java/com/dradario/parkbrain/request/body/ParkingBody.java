/*
 * Request body that carries only a parking number.
 */
package com.dradario.parkbrain.request.body;

public class ParkingBody {
    public String parkingNo;

    public ParkingBody(String parkingNo) {
        this.parkingNo = parkingNo;
    }
}
