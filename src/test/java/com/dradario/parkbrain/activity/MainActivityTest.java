/*
 * Tests MainActivity in four server-prepared states. A plain logged-in user covers drawer
 * contents, the balance refresh, back closing the drawer, and the screen each drawer row opens. A
 * running parking record must redirect to ParkingOrderActivity. An unpaid order must prompt a
 * dialog leading to QueryArrearsActivity. A finished trip must show LastTripPopup with its details
 * and clear the parking flag. The text() overloads read a TextView from an activity or a dialog
 * and are package-visible.
 */
package com.dradario.parkbrain.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.ServerTestBase;
import com.dradario.parkbrain.manage.DriverPreferences;
import com.dradario.parkbrain.manage.util.DateFormatUtils;
import com.dradario.parkbrain.widget.LastTripPopup;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ServerTestBase {

    @Test
    public void drawerShowsUserAndOpensItsScreens() throws Exception {
        logIn("13800000001");
        // Only created and started at first, so the berth row can be checked as invisible before
        // the remaining lifecycle steps run.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        MainActivity main = controller.get();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.ll_berth_number).getVisibility());
        controller.postCreate(null).resume().visible();
        // Advancing four seconds of looper time lets delayed work run, after which the berth row
        // must be visible.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_berth_number).getVisibility());
        assertEquals("13800000001", text(main, R.id.tv_name));
        // The balance arrives from the server asynchronously, and for this account it reads 20.00.
        waitUntil(() -> text(main, R.id.tv_balance).equals("20.00元"));
        DriverPreferences.getInstance(app()).setUserBalance("12.50");
        // After pause and resume, the balance shown is the one just written to DriverPreferences,
        // with 元 appended.
        controller.pause().resume();
        assertEquals("12.50元", text(main, R.id.tv_balance));

        InputMethodManager imm = (InputMethodManager) main.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The soft keyboard is shown first so the test can check that opening the drawer hides it.
        imm.showSoftInput(main.findViewById(R.id.inputView), 0);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Every ImageButton in the toolbar is clicked; the drawer must be open afterwards.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(shadowOf(imm).isSoftInputVisible());

        // Back with the drawer open must close it without finishing the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        // rows and screens are parallel: clicking rows[i] must start screens[i].
        int[] rows = {R.id.rl_header, R.id.ll_my_wallet, R.id.ll_query_arrears, R.id.ll_parking_records, R.id.ll_about_us};
        Class<?>[] screens = {SettingsActivity.class, MyWalletActivity.class, QueryArrearsActivity.class, ParkingRecordsActivity.class, AboutUsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void runningRecordOpensItsOrder() throws Exception {
        logIn("13800000002");
        park("100101", -1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity must finish itself for a running record and open the order screen for the
        // same berth.
        waitUntil(main::isFinishing);
        ParkingOrderActivity order = startNext(ParkingOrderActivity.class);
        assertEquals("100101", text(order, R.id.tv_berth_number));
    }

    @Test
    public void arrearsAskToPay() throws Exception {
        logIn("13800000003");
        park("100101", 1000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The unpaid-order dialog appears after an async check, so it is awaited before its
        // message and button are used.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.exist_no_paid_order), text(dialog, R.id.message));
        dialog.findViewById(R.id.button).performClick();
        assertEquals(QueryArrearsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lastTripShowsOnceTheCarLeft() throws Exception {
        logIn("13800000004");
        // The popup's parking time of 02:05:00 matches the 125 minutes passed here.
        JsonObject trip = park("100101", 125);
        // The parking flag is set before MainActivity opens and must be false again once the popup
        // has shown.
        DriverPreferences.getInstance(app()).setParking(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof LastTripPopup);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("12.00", text(popup, R.id.tv_actual_charges));
        assertEquals("02:05:00", text(popup, R.id.tv_parking_time));
        assertEquals("100101", text(popup, R.id.tv_berth_number));
        assertEquals("文三路 学院路至教工路段", text(popup, R.id.tv_address_section));
        // Times are formatted with the app's own DateFormatUtils, so the expectation matches
        // however that formatter renders them.
        assertEquals(DateFormatUtils.formatDateTime(trip.get("startParkingTime").getAsLong()), text(popup, R.id.tv_start_time));
        assertEquals(DateFormatUtils.formatDateTime(trip.get("endParkingTime").getAsLong()), text(popup, R.id.tv_leave_time));
        assertFalse(DriverPreferences.getInstance(app()).isParking());
    }

    /** Draws the window while time passes, as the drawer only slides while drawn. */
    private static void settle(Activity activity) {
        // The bitmap only serves as a drawing target; 50 draws 20 ms apart give the drawer one
        // second of simulated time to finish sliding.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50; i++) {
            activity.getWindow().getDecorView().draw(canvas);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
