/*
 * Groups two unrelated static helpers: a pixel-to-sp conversion and a per-installation id kept in
 * DriverPreferences.
 */
package com.dradario.parkbrain.manage;

import android.content.Context;

import java.util.UUID;

/**
 * Small helpers for screens: text sizes and the device id.
 */
public class TimeUtils {

    /**
     * Display conversions.
     */
    public static class DisplayUtils {

        /**
         * Turns a text size in pixels into the scaled (sp) value that TextView.setTextSize takes.
         */
        public static float convertTextSize(Context context, float pxSize) {
            // Divides by scaledDensity, which includes the user's font scale; e.g. 42 px at a
            // scaledDensity of 3 gives 14.
            return pxSize / context.getResources().getDisplayMetrics().scaledDensity;
        }
    }

    /**
     * The id of this installation, kept in DriverPreferences.
     */
    public static class DeviceIdProvider {

        /**
         * Returns the stored id; on first use a random one is made and stored.
         */
        public static String getDeviceId(Context context) {
            DriverPreferences preferences = DriverPreferences.getInstance(context);
            String deviceId = preferences.getDeviceId();
            // A null stored id marks first use; the new UUID is saved so that later calls return
            // the same value.
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                preferences.setDeviceId(deviceId);
            }
            return deviceId;
        }
    }
}
