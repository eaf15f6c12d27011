/*
 * Tests the phone verification screen: typing grouped digits, enabling the send button, and
 * starting LoginActivity for a result. It also covers the agreement link, the switch-account title
 * and the server-address dialog opened by tapping the logo seven times. type appends one digit at
 * a time, so the input's formatting runs on every keystroke. tapLogo and enterAddress idle the
 * main looper after each step, so dialogs have shown or closed before they are inspected. The
 * address dialog writes both DriverPreferences and the static ApiHeaders.BASE_URL, so the tests
 * check both.
 */
package com.dradario.parkbrain.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dradario.parkbrain.ApiHeaders;
import com.dradario.parkbrain.AppContext;
import com.dradario.parkbrain.R;
import com.dradario.parkbrain.ServerTestBase;
import com.dradario.parkbrain.manage.DriverPreferences;
import com.dradario.parkbrain.widget.IpAddressDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VerificationActivityTest extends ServerTestBase {
    /**
     * An eleven-digit number that the send rule accepts, also used to look up the code the server
     * issued.
     */
    private static final String PHONE = "13800000002";

    private static VerificationActivity open(boolean isSwitch) {
        Intent intent = new Intent(app(), VerificationActivity.class).putExtra("isSwitch", isSwitch);
        return Robolectric.buildActivity(VerificationActivity.class, intent).setup().get();
    }

    /**
     * Appending each digit separately runs the formatting for every digit, which gives 3-4-4
     * grouping such as "138 0000 0002".
     */
    private static EditText type(Activity activity, String digits) {
        EditText mobile = activity.findViewById(R.id.et_mobile);
        for (char digit : digits.toCharArray()) {
            mobile.append(String.valueOf(digit));
        }
        return mobile;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void sendCodeOpensLoginAndItsResultClosesVerification() throws Exception {
        VerificationActivity verification = open(false);
        assertEquals(verification.getString(R.string.app_name), text(verification, R.id.tv_app_name));
        View send = verification.findViewById(R.id.btn_send_auth_code);
        type(verification, PHONE);
        assertEquals("138 0000 0002", text(verification, R.id.et_mobile));
        assertEquals("138 0000 0002", text(verification, R.id.tv_display_input));
        // A valid number alone does not enable send; the agreement checkbox must be ticked as
        // well.
        assertFalse(send.isEnabled());
        ((CheckBox) verification.findViewById(R.id.chk_agreement)).setChecked(true);
        assertTrue(send.isEnabled());

        send.performClick();
        ShadowActivity shadow = shadowOf(verification);
        // Sending makes the server issue a code and starts LoginActivity for a result, with the
        // ungrouped number under "mobile".
        waitUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(PHONE, login.intent.getStringExtra("mobile"));
        assertTrue(server.smsCodeFor(PHONE) != null);

        // A RESULT_OK returned from login finishes verification.
        shadow.receiveResult(login.intent, Activity.RESULT_OK, null);
        assertTrue(verification.isFinishing());
    }

    @Test
    public void phoneGroupingAndSendRule() {
        VerificationActivity verification = open(false);
        View send = verification.findViewById(R.id.btn_send_auth_code);
        CheckBox agreement = verification.findViewById(R.id.chk_agreement);
        agreement.setChecked(true);
        // Ten digits are one short, so send stays off even with the agreement ticked.
        EditText mobile = type(verification, "1380000000");
        assertEquals("138 0000 000", mobile.getText().toString());
        assertFalse(send.isEnabled());
        // Each deletion removes one character, and a space left trailing at a group boundary goes
        // with it, so "138 0000 0" becomes "138 0000" and "138 0" becomes "138". The echo view
        // follows every step and is hidden once the field is empty.
        String[] deleted = {"138 0000 00", "138 0000 0", "138 0000", "138 000", "138 00", "138 0", "138", "13", "1", ""};
        for (String expected : deleted) {
            mobile.getText().delete(mobile.length() - 1, mobile.length());
            assertEquals(expected, mobile.getText().toString());
            assertEquals(expected, text(verification, R.id.tv_display_input));
        }
        assertEquals(View.GONE, verification.findViewById(R.id.tv_display_input).getVisibility());

        // A number starting with 12 has eleven digits but is still refused; the same length
        // starting with 13 is accepted.
        type(verification, "12800000002");
        assertFalse(send.isEnabled());
        mobile.setText("");
        type(verification, PHONE);
        assertTrue(send.isEnabled());
        // Unticking the agreement disables send again.
        agreement.setChecked(false);
        assertFalse(send.isEnabled());
    }

    @Test
    public void agreementLinkAndSwitchTitle() {
        VerificationActivity verification = open(true);
        assertEquals(verification.getString(R.string.switch_account), text(verification, R.id.tv_app_name));
        TextView link = verification.findViewById(R.id.tv_agreement);
        Spanned agreement = (Spanned) link.getText();
        ClickableSpan[] spans = agreement.getSpans(0, agreement.length(), ClickableSpan.class);
        // The clickable part runs from the span's start to the end of the text, and clicking it
        // opens AgreementActivity.
        assertEquals("《停车服务用户协议》", agreement.subSequence(agreement.getSpanStart(spans[0]), agreement.length()).toString());
        spans[0].onClick(link);
        AgreementActivity shown = startNext(AgreementActivity.class);
        assertEquals(shown.getString(R.string.title_agreement), text(shown, R.id.tvTitle));
    }

    private static Dialog tapLogo(Activity activity, int times) {
        // Each tap is followed by idling, so a dialog shown on the main thread is visible to
        // getLatestDialog, which returns null if no dialog has been shown.
        for (int i = 0; i < times; i++) {
            activity.findViewById(R.id.iv_logo).performClick();
            shadowOf(getMainLooper()).idle();
        }
        return ShadowDialog.getLatestDialog();
    }

    private static void enterAddress(Dialog dialog, String address) {
        ((EditText) dialog.findViewById(R.id.dialog_refuse)).setText(address);
        dialog.findViewById(R.id.dialog_alert_positive).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void logoTappedSevenTimesSetsServerAddress() throws Exception {
        // The preference, the static ApiHeaders.BASE_URL and AppContext are all pointed at an
        // address that nothing answers, so the final SMS code can only arrive if the dialog
        // rewrote all three.
        String unused = "http://127.0.0.1:1/";
        DriverPreferences.getInstance(app()).setIpAddress(unused);
        ApiHeaders.BASE_URL = unused;
        AppContext.getInstance().setBaseUrl(unused);
        VerificationActivity verification = open(false);
        // Six taps show nothing; the seventh opens the dialog with a preset address already filled
        // in.
        assertNull(tapLogo(verification, 6));
        Dialog dialog = tapLogo(verification, 1);
        assertEquals("192.168.0.226:9080", ((EditText) dialog.findViewById(R.id.dialog_refuse)).getText().toString());

        // Only host and port are typed. The stored value becomes the full base URL returned by
        // server.getBaseUrl(), the success toast names it, and the dialog closes.
        enterAddress(dialog, "127.0.0.1:" + server.getPort());
        assertEquals(server.getBaseUrl(), DriverPreferences.getInstance(app()).getIpAddress());
        assertEquals(server.getBaseUrl(), ApiHeaders.BASE_URL);
        assertEquals("成功设置IP:" + server.getBaseUrl(), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        type(verification, PHONE);
        ((CheckBox) verification.findViewById(R.id.chk_agreement)).setChecked(true);
        verification.findViewById(R.id.btn_send_auth_code).performClick();
        waitUntil(() -> server.smsCodeFor(PHONE) != null);
    }

    @Test
    public void addressCheckAndOnlineButton() {
        VerificationActivity verification = open(false);
        // Rejected forms: no port, an octet above 255, an octet with a leading zero, a first octet
        // of 0, an empty port and a non-numeric host. Each one gives the format toast and leaves
        // the stored address at the test server's URL.
        for (String wrong : new String[]{"127.0.0.1", "256.0.0.1:80", "127.0.0.01:80", "0.1.2.3:80", "127.0.0.1:", "host:80"}) {
            enterAddress(tapLogo(verification, 7), wrong);
            assertEquals(wrong, "IP地址格式不对，请重新输入", ShadowToast.getTextOfLatestToast());
            assertEquals(server.getBaseUrl(), DriverPreferences.getInstance(app()).getIpAddress());
        }
        // The negative button restores the online address in both the preference and
        // ApiHeaders.BASE_URL.
        tapLogo(verification, 7).findViewById(R.id.dialog_alert_negative).performClick();
        assertEquals("https://api.backend.example/", DriverPreferences.getInstance(app()).getIpAddress());
        assertEquals("https://api.backend.example/", ApiHeaders.BASE_URL);
    }

    @Test
    public void addressDialogTrimsItsDefaultAndClosesWhenRecreated() {
        ActivityController<VerificationActivity> controller = Robolectric.buildActivity(VerificationActivity.class,
                new Intent(app(), VerificationActivity.class).putExtra("isSwitch", false)).setup();
        // The dialog is shown straight from its builder, with a default padded by spaces, under
        // the tag "ip".
        new IpAddressDialogFragment.IpDialogBuilder(controller.get()).setDefaultText(" 127.0.0.1:80 ").create()
                .show(controller.get().getSupportFragmentManager(), "ip");
        shadowOf(getMainLooper()).idle();
        EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_refuse);
        assertEquals("127.0.0.1:80", input.getText().toString());
        // The default is trimmed to 12 characters and the cursor is placed at its end.
        assertEquals(12, input.getSelectionStart());

        controller.recreate();
        shadowOf(getMainLooper()).idle();
        // After recreation no fragment carries the "ip" tag, so the dialog is not restored with
        // the new activity.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("ip"));
    }
}
