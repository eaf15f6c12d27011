/*
 * Every constructor and method body is empty, so creating it or calling resume, pause, start or
 * stop has no effect and needs no particular order.
 */
package com.dradario.parkbrain.stat;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the analytics service that screens report their lifecycle to. No such service is
 * reachable from here, so it takes the reports and sends nothing.
 */
public class AnalyticsTracker {

    public AnalyticsTracker(Context context, String platform, String deviceId, String userId) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void start(Activity activity) {
    }

    public void stop(Activity activity) {
    }
}
