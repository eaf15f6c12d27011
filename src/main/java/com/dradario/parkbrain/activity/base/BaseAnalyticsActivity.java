/*
 * Ties an AnalyticsTracker to the activity lifecycle. The tracker is built in onPreInit, before
 * super.onCreate, from a platform string, a device id and the stored user id. The start, resume,
 * pause and stop callbacks each forward to it after the framework call, and skip a null tracker.
 */
package com.dradario.parkbrain.activity.base;

import android.os.Build;
import android.text.TextUtils;

import com.dradario.parkbrain.manage.DriverPreferences;
import com.dradario.parkbrain.manage.TimeUtils;
import com.dradario.parkbrain.stat.AnalyticsTracker;

public abstract class BaseAnalyticsActivity extends BaseActivity {
    private AnalyticsTracker analyticsTracker;


    @Override
    protected void onPreInit() {
        String userId = DriverPreferences.getInstance(getHostActivity()).getUserId();

        // The platform label is "Android" joined directly to the release string. For example,
        // release "8.1.0" gives "Android8.1.0".
        analyticsTracker = new AnalyticsTracker(this,
                TextUtils.concat("Android", Build.VERSION.RELEASE).toString(),
                TimeUtils.DeviceIdProvider.getDeviceId(getHostActivity()), userId);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (analyticsTracker != null) {
            analyticsTracker.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (analyticsTracker != null) {
            analyticsTracker.pause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (analyticsTracker != null) {
            analyticsTracker.start(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (analyticsTracker != null) {
            analyticsTracker.stop(this);
        }
    }
}
