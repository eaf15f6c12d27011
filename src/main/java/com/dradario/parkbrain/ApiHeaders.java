package com.dradario.parkbrain;

/**
 * Where the API server is. SplashActivity and VerificationActivity replace BASE_URL with the
 * address stored in DriverPreferences and hand it to AppContext.setBaseUrl.
 */
public class ApiHeaders {
    /**
     * The online address, as VerificationActivity's "线上" button names it. Must end with "/".
     */
    public static String BASE_URL = "https://api.backend.example/";
}
