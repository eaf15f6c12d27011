/*
 * Checks how long and unpaid stays are shown: in the last-trip popup on MainActivity, in the first
 * row of the records list, and in the order screen's timer past 24 hours. It also covers the
 * paging case where the last page is exactly full. lastTrip scans Robolectric's shown dialogs for
 * the LastTripPopup and returns null until it appears, so waitUntil can poll it.
 */
package com.dradario.parkbrain.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.ServerTestBase;
import com.dradario.parkbrain.manage.DriverPreferences;
import com.dradario.parkbrain.vo.ParkingRecordsVo;
import com.dradario.parkbrain.widget.LastTripPopup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static com.dradario.parkbrain.activity.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParkingRulesTest extends ServerTestBase {

    @Test
    public void durationsOverADayAndTheUnpaidRow() throws Exception {
        logIn("13500000001");
        // 1565 minutes is 26 hours 5 minutes, shown as "1天 02:05:00" in the popup and as
        // "1天2时5分0秒" in the list.
        park("100101", 1565);
        // The parking flag is set before MainActivity is built, and the test then waits for the
        // last-trip popup to appear.
        DriverPreferences.getInstance(app()).setParking(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> lastTrip() != null);
        assertEquals("1天 02:05:00", text(lastTrip(), R.id.tv_parking_time));

        ParkingRecordsActivity records = Robolectric.buildActivity(ParkingRecordsActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter() != null);
        shadowOf(getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1天2时5分0秒", ((TextView) row.findViewById(R.id.tv_parking_time)).getText().toString());
        TextView status = row.findViewById(R.id.tv_arrears_reason);
        // An unpaid stay is shown in red, keeps its pay button, labels its amount as due and has
        // empty deduction text.
        assertEquals("未支付", status.getText().toString());
        assertEquals(records.getColor(R.color.red), status.getCurrentTextColor());
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_pay).getVisibility());
        assertEquals("应付金额", ((TextView) row.findViewById(R.id.tv_need_to_pay)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_deductible)).getText().toString());

        ParkingRecordsVo record = new ParkingRecordsVo();
        record.cost = "0.00";
        record.durationSeconds = 99999;
        Intent intent = new Intent(app(), ParkingOrderActivity.class).putExtra("parkingNo", record).putExtra("needRequest", false);
        ParkingOrderActivity order = Robolectric.buildActivity(ParkingOrderActivity.class, intent).setup().get();
        // 99999 seconds plus one tick is 100000 seconds, or 27:46:40. The order timer keeps
        // counting hours past 24 rather than splitting off days as the popup does.
        ParkingOrderActivityTest.tickUntil(order, "27:46:40");
    }

    @Test
    public void aFullLastPageEndsOnTheEmptyOne() throws Exception {
        logIn("13500000002");
        // Fifteen records fill the first page exactly, so a footer is still added (16 items).
        // Loading the next page brings nothing and the footer is dropped, leaving 15.
        for (int i = 0; i < 15; i++) {
            park("100101", 5);
        }
        ParkingRecordsActivity records = Robolectric.buildActivity(ParkingRecordsActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 16);
        list.scrollToPosition(15);
        waitUntil(() -> list.getAdapter().getItemCount() == 15);
    }

    private static Dialog lastTrip() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LastTripPopup) {
                return dialog;
            }
        }
        return null;
    }
}
