/*
 * Drives BillingDetailsActivity against the test server twice: once for a user with no payments,
 * then after a parking session is started, ended by the operator after 60 minutes and a ticket is
 * paid from the wallet. The two helpers read a row's text and block until the list has laid out
 * one child per adapter item, so child counts cover the whole loaded list.
 */
package com.dradario.parkbrain.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class BillingDetailsTest extends ServerTestBase {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static RecyclerView loadedList(BillingDetailsActivity activity) throws Exception {
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The async load may not have bound yet, so this waits for both the adapter and a full set
        // of children; with zero items the check passes as soon as an adapter is set.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    @Test
    public void billingListsPaymentsNewestFirstOrSaysNone() throws Exception {
        logIn("13800000002");
        BillingDetailsActivity empty = Robolectric.buildActivity(BillingDetailsActivity.class).setup().get();
        assertEquals(0, loadedList(empty).getChildCount());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noData).getVisibility());
        assertEquals("暂无账单记录", text(empty.findViewById(R.id.noData), R.id.noData_text));

        post("parking/start", "{\"parkingNo\":\"100101\"}");
        post("operator/leave", "{\"parkingNo\":\"100101\",\"minutes\":60}");
        post("wallet/pay", "{\"parkingRecordNo\":\"W20240612003\"}");
        BillingDetailsActivity activity = Robolectric.buildActivity(BillingDetailsActivity.class).setup().get();
        RecyclerView list = loadedList(activity);
        // Two rows are expected, the ticket payment and the parking fee, with the later ticket
        // payment first.
        assertEquals(2, list.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.noData).getVisibility());
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals("违停欠费 W20240612003", text(first, R.id.tv_trading_channels));
        assertEquals("-6.00", text(first, R.id.tv_trading_amount));
        assertEquals("停车费（体验金抵扣4.00元）", text(second, R.id.tv_trading_channels));
        assertEquals("-4.00", text(second, R.id.tv_trading_amount));
        // Only the length of the time text is checked here, not its value.
        assertEquals(19, text(second, R.id.tv_trading_time).length());
        // The divider shows under every row except the last one.
        assertEquals(View.VISIBLE, first.findViewById(R.id.divider).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.divider).getVisibility());
    }
}
