/*
 * Drives the parking order screen under Robolectric against the shared test server. Each test logs
 * in, often starts a stay through the server, and builds the activity from an intent carrying a
 * ParkingRecordsVo under "parkingNo" and a needRequest flag. It then checks the bound text, the
 * running timer, the later re-fetch of the stay, the double-back exit and the help-line call. The
 * main looper's clock only moves when a test idles it, so timer and polling steps happen exactly
 * where a test advances time, while waitUntil covers work that finishes off the main thread.
 * tickUntil and helpNumberCallsOnceGranted are static so other screen tests reuse them.
 */
package com.dradario.parkbrain.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.ServerTestBase;
import com.dradario.parkbrain.manage.DriverPreferences;
import com.dradario.parkbrain.manage.util.DateFormatUtils;
import com.dradario.parkbrain.vo.ParkingRecordsVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.dradario.parkbrain.activity.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParkingOrderActivityTest extends ServerTestBase {

    /**
     * setup() runs the whole create, start and resume sequence, so the returned activity has
     * already bound the record; the first test shows that with needRequest false the record's own
     * fields are what appear first.
     */
    private ParkingOrderActivity open(ParkingRecordsVo record, boolean needRequest) {
        Intent intent = new Intent(app(), ParkingOrderActivity.class)
                .putExtra("needRequest", needRequest).putExtra("parkingNo", record);
        return Robolectric.buildActivity(ParkingOrderActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheRecordCountsUpAndPolls() throws Exception {
        logIn("13700000001");
        // A length of -1 leaves the stay running on the server, as the records tests show with
        // their in-use row; the isParking check below holds once the screen is open.
        park("100101", -1);
        ParkingRecordsVo record = new ParkingRecordsVo();
        record.parkingNo = "100101";
        record.sectionName = "文三路";
        record.roadName = "学院路至教工路段";
        record.startParkingChargingTime = "08:00";
        record.endParkingChargingTime = "20:00";
        record.parkingRule = "限停2小时";
        record.parkingChargeRule = "每小时4元";
        record.cost = "30.00";
        // 3600 seconds is where the timer starts, shown as 01:00:00. The epoch-millisecond start
        // time is compared through DateFormatUtils, so the test does not depend on the formatter's
        // pattern.
        record.durationSeconds = 3600;
        record.startParkingTime = 1717200000000L;
        ParkingOrderActivity order = open(record, false);

        assertTrue(DriverPreferences.getInstance(app()).isParking());
        assertEquals("100101", text(order, R.id.tv_berth_number));
        assertEquals("文三路 学院路至教工路段", text(order, R.id.tv_address_section));
        assertEquals(DateFormatUtils.formatDateTime(1717200000000L), text(order, R.id.tv_start_time));
        // The period joins start and end with a dash and appends the parking rule in full-width
        // parentheses.
        assertEquals("08:00-20:00（限停2小时）", text(order, R.id.tv_charge_period));
        assertEquals("每小时4元", text(order, R.id.tv_charge_rules));
        assertEquals("30.00元", text(order, R.id.tv_expected_cost));
        // A cost of 30.00 is above the 20.00 balance, so the balance row and its recharge link are
        // shown; the third test shows that a cost equal to the balance hides the row.
        assertEquals(View.VISIBLE, order.findViewById(R.id.ll_balance).getVisibility());
        assertEquals("20.00元，", text(order, R.id.tv_balance));
        order.findViewById(R.id.tv_to_recharge).performClick();
        assertEquals(MyWalletActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());

        // From 01:00:00 to 01:00:29 the cost still comes from the passed record. One more second
        // brings in the server's copy of the stay, whose 0.00 cost, all-day charge period and
        // fresh elapsed time replace the local values.
        tickUntil(order, "01:00:29");
        assertEquals("30.00元", text(order, R.id.tv_expected_cost));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> text(order, R.id.tv_expected_cost).equals("0.00元"));
        assertEquals("00:00-24:00（全天收费）", text(order, R.id.tv_charge_period));
        assertEquals(View.GONE, order.findViewById(R.id.ll_balance).getVisibility());
        // The server's stay began moments ago, so the timer restarts near zero instead of
        // continuing from the passed 3600 seconds.
        assertTrue(text(order, R.id.tv_parking_time).startsWith("00:00:"));
    }

    /** Lets the timer tick, a second at a time, until it shows time. */
    static void tickUntil(ParkingOrderActivity order, String time) {
        // At most 40 one-second ticks are tried, so the target must lie within 40 seconds of the
        // current display; if it is never reached, the final assertion reports the last time
        // shown. Example: durationSeconds 99999 needs one tick to reach 27:46:40.
        for (int i = 0; i < 40 && !text(order, R.id.tv_parking_time).equals(time); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(time, text(order, R.id.tv_parking_time));
    }

    @Test
    public void pullAfterTheCarLeftGoesToMainAndBackTwiceCloses() throws Exception {
        logIn("13700000002");
        park("100102", -1);
        ParkingRecordsVo record = new ParkingRecordsVo();
        record.parkingNo = "100102";
        // With needRequest true the screen fetches the stay itself, and the address section filled
        // from the server is the sign that the fetch finished.
        ParkingOrderActivity order = open(record, true);
        waitUntil(() -> text(order, R.id.tv_address_section).equals("文三路 学院路至教工路段"));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // A first back only shows the exit hint. A second back 1.1 seconds later still leaves the
        // screen open, so the two presses must come closer together than that; the third test
        // presses twice with no pause and the screen closes.
        order.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(order.getString(R.string.exit_tips), ShadowToast.getTextOfLatestToast());
        Thread.sleep(1100);
        order.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(order.isFinishing());

        // Ending the stay on the server and then pulling to refresh makes the screen close itself
        // and open MainActivity.
        post("operator/leave", "{\"parkingNo\":\"100102\"}");
        ParkingRecordsTest.pull(order.findViewById(R.id.ptr_frame_layout));
        waitUntil(order::isFinishing);
        startNext(MainActivity.class);
    }

    @Test
    public void costEqualToBalanceHidesTheRowAndSecondBackCloses() throws Exception {
        logIn("13700000003");
        ParkingRecordsVo record = new ParkingRecordsVo();
        record.parkingNo = "100103";
        record.cost = "20.00";
        ParkingOrderActivity order = open(record, false);
        // A cost equal to the 20.00 balance hides the balance row; only the 30.00 cost in the
        // first test showed it.
        assertEquals(View.GONE, order.findViewById(R.id.ll_balance).getVisibility());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        order.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        order.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(order.isFinishing());
    }

    @Test
    public void helpNumberCallsOnceCallPhoneGranted() throws Exception {
        logIn("13700000004");
        ParkingRecordsVo record = new ParkingRecordsVo();
        record.parkingNo = "100104";
        record.cost = "0.00";
        helpNumberCallsOnceGranted(open(record, false).findViewById(R.id.tv_call_for_help));
    }

    /** With CALL_PHONE granted, taps the number in help and confirms: the help line is called. */
    public static void helpNumberCallsOnceGranted(TextView help) throws Exception {
        // CALL_PHONE is granted first, so confirming the dialog leads to the call itself.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        Spanned text = (Spanned) help.getText();
        // The first clickable span in the help text is the number. Clicking it opens a
        // confirmation dialog, and the next line presses that dialog's positive button.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(help);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peek leaves the started intent queued, so the following get can still take it and check
        // its action and number.
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }
}
