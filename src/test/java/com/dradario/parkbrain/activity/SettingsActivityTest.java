package com.dradario.parkbrain.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.ServerTestBase;
import com.dradario.parkbrain.manage.UserManager;
import com.dradario.parkbrain.vo.UserVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SettingsActivityTest extends ServerTestBase {

    @Test
    public void showsStoredUserAndSwitchesAccount() throws Exception {
        UserVo user = logIn("13800000005");
        user.truename = "王小明";
        UserManager.getInstance(app()).saveUser(user);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("王小明", ((TextView) settings.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13800000005", ((TextView) settings.findViewById(R.id.tv_mobile)).getText().toString());

        settings.findViewById(R.id.btn_switch_account).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        VerificationActivity verification = startNext(VerificationActivity.class);
        assertEquals(settings.getString(R.string.switch_account),
                ((TextView) verification.findViewById(R.id.tv_app_name)).getText().toString());
    }
}
