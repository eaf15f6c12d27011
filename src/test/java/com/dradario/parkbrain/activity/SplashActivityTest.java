/*
 * Checks where SplashActivity sends the user. A no-network dialog's buttons either open system
 * settings or just close the splash. A stored user goes to MainActivity, or to the order screen if
 * a stay is running, and falls back to MainActivity when the stored server address gives no usable
 * answer. A new user gets the guide on first use, otherwise verification after a minimum splash
 * time. waitForNext moves the main looper clock forward in 100 ms steps while polling, because the
 * next screen depends on both delayed main-thread work and the server's answer.
 */
package com.dradario.parkbrain.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dradario.parkbrain.ServerTestBase;
import com.dradario.parkbrain.manage.DriverPreferences;
import com.dradario.parkbrain.vo.ParkingRecordsVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends ServerTestBase {

    @Test
    public void noNetworkDialogClosesSplash() {
        // Clearing the active network makes the splash see the device as offline.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("网络不可用", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The positive button opens the system settings screen and closes the splash; the negative
        // one below closes it without starting anything.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());

        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void storedUserOpensMainOrRunningParking() throws Exception {
        logIn("13800000001");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = waitForNext();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Once a stay is running on the server, the splash opens ParkingOrderActivity with the
        // stay passed as a ParkingRecordsVo under "parkingNo".
        post("parking/start", "{\"parkingNo\":\"100101\"}");
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next = waitForNext();
        assertEquals(ParkingOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100101", ((ParkingRecordsVo) next.getSerializableExtra("parkingNo")).parkingNo);
        // The default given here is true, so reading false proves the extra was set: the order
        // screen is told not to fetch the stay again.
        assertFalse(next.getBooleanExtra("needRequest", true));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedAddressAnsweringNoBodyFallsBackToMain() throws Exception {
        logIn("13800000001");
        // Pointing the stored address at a path the test server does not serve makes the request
        // fail; the splash shows a toast and still opens MainActivity.
        DriverPreferences.getInstance(app()).setIpAddress(server.getBaseUrl() + "missing/");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), waitForNext().getComponent().getClassName());
        assertEquals("请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noUserOpensGuideOnFirstUseElseVerificationAfterFloor() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // On first use the guide is started during setup, with no wait.
        assertEquals(GuidePagerActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        DriverPreferences.getInstance(app()).setFirstUse(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With first use off, nothing has started at 1400 ms and VerificationActivity has started
        // by 1500 ms, so the splash stays up at least that long.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(app()).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(VerificationActivity.class.getName(), next.getComponent().getClassName());
        // The default of true proves isSwitch was set to false, which gives the normal title
        // instead of the switch-account one.
        assertFalse(next.getBooleanExtra("isSwitch", true));
        assertTrue(splash.isFinishing());
    }

    private Intent waitForNext() throws Exception {
        waitUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(app()).peekNextStartedActivity() != null;
        });
        return shadowOf(app()).getNextStartedActivity();
    }
}
