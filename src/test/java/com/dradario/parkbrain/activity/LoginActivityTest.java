/*
 * Tests LoginActivity against the test server. open() requests a code for PHONE and starts the
 * activity with that number in the "mobile" extra. The runtime permission request the activity
 * starts is answered by reading the request intent and sending back granted or denied results. The
 * start of the location service is detected by APSService being launched. Covered flows are a
 * successful login that stores the user id and token, denied permissions with a wrong code, and
 * the help tip's dial flow through confirm, denial, rationale and grant.
 */
package com.dradario.parkbrain.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.APSService;
import com.dradario.parkbrain.R;
import com.dradario.parkbrain.ServerTestBase;
import com.dradario.parkbrain.manage.DriverPreferences;
import com.dradario.parkbrain.vo.UserVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ServerTestBase {
    private static final String PHONE = "13800000003";
    /**
     * The permissions LoginActivity must request on open, in this exact order; answerPermissions
     * compares the request against them.
     */
    private static final String[] ASKED = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    private LoginActivity open() throws Exception {
        // A code is requested first so that server.smsCodeFor(PHONE) has one to return.
        post("user/authCode", "{\"phone\":\"" + PHONE + "\"}");
        Intent intent = new Intent(app(), LoginActivity.class).putExtra("mobile", PHONE);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void answerPermissions(Activity activity, boolean grant, String... expected) throws Exception {
        // The permission request shows up asynchronously as an activity started for result, so it
        // is awaited before being taken off the queue.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(Arrays.asList(expected), Arrays.asList(names));
        if (grant) {
            // Granting in the shadow application too keeps later permission checks consistent with
            // the results delivered below.
            shadowOf(app()).grantPermissions(names);
        }
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // The reply is built like the system permission screen's: the same names plus a results
        // array of equal length, all granted or all denied.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    private static void waitForLocation() throws Exception {
        waitUntil(() -> {
            // Peeked, not taken, so the started service stays queued for other checks.
            Intent service = shadowOf(app()).peekNextStartedService();
            return service != null && APSService.class.getName().equals(service.getComponent().getClassName());
        });
    }

    @Test
    public void loginWithServerCode() throws Exception {
        LoginActivity login = open();
        answerPermissions(login, true, ASKED);
        waitForLocation();
        TextView button = login.findViewById(R.id.btn_login);
        // The login button stays disabled until a code has been entered.
        assertFalse(button.isEnabled());
        ((EditText) login.findViewById(R.id.et_auth_code)).setText(server.smsCodeFor(PHONE));
        assertTrue(button.isEnabled());
        button.performClick();
        waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        UserVo user = app().getCurrentUser();
        assertEquals(PHONE, user.phone);
        assertEquals(user.userId, DriverPreferences.getInstance(app()).getUserId());
        assertEquals(user.token, DriverPreferences.getInstance(app()).getToken());
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedLocationAndWrongCode() throws Exception {
        LoginActivity login = open();
        answerPermissions(login, false, ASKED);
        ((EditText) login.findViewById(R.id.et_auth_code)).setText("000000".equals(server.smsCodeFor(PHONE)) ? "111111" : "000000");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(app().getCurrentUser());
        // With location denied, no service may have been started.
        assertNull(shadowOf(app()).peekNextStartedService());
    }

    private static AlertDialog waitForDialog(String message) throws Exception {
        // The message text is matched because the confirm dialog and the rationale dialog are each
        // the latest dialog at different moments.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && message.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idled so the work posted by the button click runs before the next wait.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void helpTipCallsOnceCallPhoneGranted() throws Exception {
        // Granting the five opening permissions in advance means open() asks for none of them, so
        // the only requests answered later are for CALL_PHONE.
        shadowOf(app()).grantPermissions(ASKED);
        LoginActivity login = open();
        waitForLocation();
        TextView tip = login.findViewById(R.id.tv_help_tip);
        Spanned text = (Spanned) tip.getText();
        // The first clickable span in the tip is the number that starts the dial flow.
        ClickableSpan number = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        String confirm = "确定拨打 400-000-0000 吗？";
        String rationale = login.getString(R.string.permission_rationale_message);

        number.onClick(tip);
        click(waitForDialog(confirm), DialogInterface.BUTTON_POSITIVE);
        // First round: after confirming, CALL_PHONE is denied and a toast reports it.
        answerPermissions(login, false, Manifest.permission.CALL_PHONE);
        String denied = "已拒绝android.permission.CALL_PHONE权限，该功能暂无法正常使用";
        waitUntil(() -> denied.equals(ShadowToast.getTextOfLatestToast()));

        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        // The toast is reset so the next wait cannot match the first round's toast.
        ShadowToast.reset();
        number.onClick(tip);
        click(waitForDialog(confirm), DialogInterface.BUTTON_POSITIVE);
        // With rationale flagged, the rationale dialog appears after confirm; declining it gives
        // the same denial toast and answers no request.
        click(waitForDialog(rationale), DialogInterface.BUTTON_NEGATIVE);
        waitUntil(() -> denied.equals(ShadowToast.getTextOfLatestToast()));

        number.onClick(tip);
        click(waitForDialog(confirm), DialogInterface.BUTTON_POSITIVE);
        // Accepting the rationale leads to a new request; once it is granted, an ACTION_CALL is
        // started whose data holds the number's digits without dashes.
        click(waitForDialog(rationale), DialogInterface.BUTTON_POSITIVE);
        answerPermissions(login, true, Manifest.permission.CALL_PHONE);
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }
}
