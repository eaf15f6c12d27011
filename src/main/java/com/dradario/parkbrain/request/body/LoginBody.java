/*
 * Login request body. The one-argument constructor sets only phone and leaves authCode and
 * cityName null.
 */
package com.dradario.parkbrain.request.body;

public class LoginBody {
    public String authCode;
    public String phone;
    public String cityName;

    public LoginBody(String phone) {
        this.phone = phone;
    }

    public LoginBody(String authCode, String phone, String cityName) {
        this.authCode = authCode;
        this.phone = phone;
        this.cityName = cityName;
    }
}
