/*
 * Tests SettingsActivity. It shows the stored user, asks before switching account and then opens
 * verification titled for switching. It keeps a back stack of fragments tagged by class, and it
 * hides the loading dialog even when hide follows show at once.
 */
package com.dradario.parkbrain.activity;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.ServerTestBase;
import com.dradario.parkbrain.frament.ParkingRecordsFragment;
import com.dradario.parkbrain.frament.SettingsFragment;
import com.dradario.parkbrain.manage.UserManager;
import com.dradario.parkbrain.vo.UserVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsActivityTest extends ServerTestBase {

    @Test
    public void showsStoredUserAndSwitchesAccount() throws Exception {
        UserVo user = logIn("13800000005");
        user.truename = "王小明";
        // The name is changed on the returned user and saved, so the screen must read it from
        // UserManager's stored copy and not from the login response.
        UserManager.getInstance(app()).saveUser(user);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("王小明", ((TextView) settings.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13800000005", ((TextView) settings.findViewById(R.id.tv_mobile)).getText().toString());

        settings.findViewById(R.id.btn_switch_account).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work left on the main looper by the confirmation before the next
        // activity is taken.
        shadowOf(getMainLooper()).idle();
        VerificationActivity verification = startNext(VerificationActivity.class);
        assertEquals(settings.getString(R.string.switch_account),
                ((TextView) verification.findViewById(R.id.tv_app_name)).getText().toString());
    }

    @Test
    public void pagePushedAgainComesToTheFrontAndBackShowsEachInTurn() throws Exception {
        logIn("13800000015");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Pushing SettingsFragment again brings it back to the front. The first check sees it
        // alone, the first back shows the records fragment, the second back shows settings again,
        // and the third back finishes the activity.
        settings.pushFragment(ParkingRecordsFragment.class, null);
        settings.pushFragment(SettingsFragment.class, null);
        FragmentManager fm = settings.getSupportFragmentManager();
        fm.executePendingTransactions();
        Fragment own = fm.findFragmentByTag(SettingsFragment.class.toString());
        Fragment records = fm.findFragmentByTag(ParkingRecordsFragment.class.toString());
        String[] shown = {"S", "R", "S"};
        for (String expected : shown) {
            assertEquals(expected, (own.isVisible() ? "S" : "") + (records.isVisible() ? "R" : ""));
            settings.onBackPressed();
        }
        assertTrue(settings.isFinishing());
    }

    @Test
    public void loadingHiddenRightAfterItIsShownStaysHidden() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.showLoading();
        settings.hideLoading();
        // After the looper has run whatever show and hide left queued, the dialog must still be
        // hidden.
        shadowOf(getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
