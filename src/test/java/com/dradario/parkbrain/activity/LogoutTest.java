/*
 * Checks both ways the app ends a session: the drawer's logout button confirmed in its dialog, and
 * a session made stale by a second server login for the same phone. assertLoggedOutTo holds the
 * shared expectations. Every given screen must be finishing, the current user must be null, the
 * stored user id and token must be empty, and VerificationActivity must be started with isSwitch
 * false.
 */
package com.dradario.parkbrain.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.ServerTestBase;
import com.dradario.parkbrain.manage.DriverPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LogoutTest extends ServerTestBase {
    private static final String PHONE = "13800000004";

    private static void assertLoggedOutTo(Activity... screens) {
        for (Activity screen : screens) {
            // The screen's class name is the failure message, so a screen left open is named.
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
        assertNull(app().getCurrentUser());
        assertEquals("", DriverPreferences.getInstance(app()).getUserId());
        assertEquals("", DriverPreferences.getInstance(app()).getToken());
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(VerificationActivity.class.getName(), next.getComponent().getClassName());
        // The default of true makes a missing extra fail, so the extra must be present and false.
        assertFalse(next.getBooleanExtra("isSwitch", true));
    }

    @Test
    public void logoutFromDrawerClosesEveryScreen() throws Exception {
        logIn(PHONE);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // Cleared so the started activity checked later is the one logout opens, not an earlier
        // one.
        shadowOf(app()).clearNextStartedActivities();
        main.findViewById(R.id.btn_logout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.exit_prompt), ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertLoggedOutTo(settings, main);
    }

    @Test
    public void expiredSessionLogsOut() throws Exception {
        logIn(PHONE);
        post("user/authCode", "{\"phone\":\"" + PHONE + "\"}");
        // A second login through the server while the app keeps the token from logIn; the test
        // then expects MainActivity to find the session invalid and log out.
        post("user/login", "{\"phone\":\"" + PHONE + "\",\"authCode\":\"" + server.smsCodeFor(PHONE) + "\"}");
        DriverPreferences.getInstance(app()).setParking(true);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The session check is asynchronous, so this waits for MainActivity to finish before the
        // shared checks.
        waitUntil(main::isFinishing);
        assertLoggedOutTo(settings, main);
    }
}
