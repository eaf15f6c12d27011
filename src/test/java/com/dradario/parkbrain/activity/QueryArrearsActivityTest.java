/*
 * Covers the arrears screen. A stay ended on the server appears as an unpaid row, and paying with
 * too little balance only shows a toast. The radio buttons swap the fragment in the container, and
 * paying after the app's session was replaced logs the user out to verification. shown idles the
 * main looper first, so a pending fragment transaction is committed before the container is read.
 */
package com.dradario.parkbrain.activity;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.ServerTestBase;
import com.dradario.parkbrain.frament.ArrearsFragment;
import com.dradario.parkbrain.frament.IllegallyParkingFragment;
import com.dradario.parkbrain.manage.DriverPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QueryArrearsActivityTest extends ServerTestBase {

    private static Fragment shown(QueryArrearsActivity activity) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void arrearsListsUnpaidStayAndShortBalanceToasts() throws Exception {
        logIn("13800000003");
        post("parking/start", "{\"parkingNo\":\"100101\"}");
        // 420 minutes is 7 hours, billed at 28.00元, the same rate as the 4.00元 hour in the records
        // tests.
        post("operator/leave", "{\"parkingNo\":\"100101\",\"minutes\":420}");
        QueryArrearsActivity activity = Robolectric.buildActivity(QueryArrearsActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        // getChildCount counts laid-out row views, so waiting for exactly one means the single
        // unpaid stay has been bound.
        waitUntil(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("未支付", ((TextView) row.findViewById(R.id.tv_arrears_reason)).getText().toString());
        assertEquals("28.00元", ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());

        // 28.00元 is more than the 20.00 balance seen on the order screen, so the pay request ends
        // in the recharge toast.
        row.findViewById(R.id.btn_pay).performClick();
        waitUntil(() -> "账户余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));

        ((RadioButton) activity.findViewById(R.id.rb_illegally_parked)).setChecked(true);
        // Checking a radio button swaps the container's fragment; shown idles first so the
        // committed fragment is the one found.
        assertTrue(shown(activity) instanceof IllegallyParkingFragment);
        ((RadioButton) activity.findViewById(R.id.rb_arrears_records)).setChecked(true);
        assertTrue(shown(activity) instanceof ArrearsFragment);

        // The toolbar's left area closes the screen.
        activity.findViewById(R.id.ll_toolbar_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payAfterSessionEndedLogsOut() throws Exception {
        logIn("13800000007");
        post("parking/start", "{\"parkingNo\":\"100102\"}");
        post("operator/leave", "{\"parkingNo\":\"100102\",\"minutes\":420}");
        QueryArrearsActivity activity = Robolectric.buildActivity(QueryArrearsActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getChildCount() == 1);
        // Logging in again through the API, outside the app, starts a new session. The pay below
        // then clears the stored user id and opens VerificationActivity.
        post("user/authCode", "{\"phone\":\"13800000007\"}");
        post("user/login", "{\"phone\":\"13800000007\",\"authCode\":\"" + server.smsCodeFor("13800000007") + "\"}");

        list.getChildAt(0).findViewById(R.id.btn_pay).performClick();
        waitUntil(() -> DriverPreferences.getInstance(app()).getUserId().isEmpty());
        assertEquals(VerificationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
