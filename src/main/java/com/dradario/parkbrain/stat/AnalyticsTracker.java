package com.dradario.parkbrain.stat;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the analytics service that screens report their lifecycle to. It keeps the
 * session it is given and the screen now shown inside the app, and records nothing outside it.
 */
public class AnalyticsTracker {
    private final Context context;
    private final String platform;
    private final String deviceId;
    private final String userId;
    private String currentPage;
    private boolean resumed;

    public AnalyticsTracker(Context context, String platform, String deviceId, String userId) {
        this.context = context;
        this.platform = platform;
        this.deviceId = deviceId;
        this.userId = userId;
    }

    public void resume() {
        resumed = true;
    }

    public void pause() {
        resumed = false;
    }

    public void start(Activity activity) {
        currentPage = activity.getClass().getSimpleName();
    }

    public void stop(Activity activity) {
        if (activity.getClass().getSimpleName().equals(currentPage)) {
            currentPage = null;
        }
    }
}
