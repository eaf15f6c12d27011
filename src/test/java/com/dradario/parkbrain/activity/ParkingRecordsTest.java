/*
 * Exercises the parking records list, which loads records page by page from the test server into a
 * RecyclerView. The screen shows one of four state views (loading, content, no data, load failed)
 * and supports pull-to-refresh. Helpers read the adapter's row count with a footer marker, read
 * text from bound rows after idling the main looper, and encode the visible state views as
 * letters. pull is static and also drives the order screen's refresh.
 */
package com.dradario.parkbrain.activity;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static com.dradario.parkbrain.activity.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ParkingRecordsTest extends ServerTestBase {
    private ParkingRecordsActivity screen;
    private RecyclerView list;

    private void open() throws Exception {
        screen = Robolectric.buildActivity(ParkingRecordsActivity.class).setup().get();
        list = screen.findViewById(R.id.recycler_view);
    }

    /** Rows shown, then "+" when the load-more footer follows them. */
    private String rows() {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        int n = adapter.getItemCount();
        // Integer.MIN_VALUE as the last view type marks the load-more footer, which is not
        // counted: 16 items ending in a footer read "15+", while 16 plain rows read "16".
        return n > 0 && adapter.getItemViewType(n - 1) == Integer.MIN_VALUE ? (n - 1) + "+" : String.valueOf(n);
    }

    private String cell(int row, int id) {
        // Idling first lets pending layout bind the row. findViewHolderForAdapterPosition returns
        // null for rows that are not laid out, which is why callers scroll before reading far
        // rows.
        shadowOf(getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    private String shownStates() {
        StringBuilder shown = new StringBuilder();
        int[] ids = {R.id.loading, R.id.content, R.id.noData, R.id.loadFailed};
        for (int i = 0; i < ids.length; i++) {
            // Each visible view adds its letter from "LCNF", taken in the order loading, content,
            // noData, loadFailed; "CN" means the content and no-data views are both visible.
            shown.append(screen.findViewById(ids[i]).getVisibility() == View.VISIBLE ? "LCNF".charAt(i) : "");
        }
        return shown.toString();
    }

    @Test
    public void recordsLoadPageByPageAndRefresh() throws Exception {
        logIn("13600000001");
        // Sixteen records in all: fourteen 5-minute stays, one 60-minute stay and one still
        // running. The first page shows 15 of them followed by a footer.
        for (int i = 0; i < 14; i++) {
            park("100101", 5);
        }
        park("100102", 60);
        park("200201", -1);
        // The server's lock is held while the screen opens and the loading-only state is checked,
        // keeping that check ahead of the list's arrival.
        synchronized (server) {
            open();
            assertEquals("L", shownStates());
        }
        waitUntil(() -> list.getAdapter() != null);
        assertEquals("C", shownStates());
        assertEquals("15+", rows());
        // Row 0 is the newest stay, the one still running, so it shows a few seconds of duration
        // and the in-use text for its leave time.
        assertEquals("解放路 中河路至建国路段 200201", cell(0, R.id.tv_specific_location));
        assertEquals("未离开", cell(0, R.id.tv_arrears_reason));
        assertEquals("泊位使用中", cell(0, R.id.tv_leave_time));
        assertTrue(cell(0, R.id.tv_parking_time).matches("\\d秒"));
        assertEquals("文三路 学院路至教工路段 100102", cell(1, R.id.tv_specific_location));
        assertEquals("已支付", cell(1, R.id.tv_arrears_reason));
        assertEquals(screen.getColor(R.color.green), ((TextView) list.findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.tv_arrears_reason)).getCurrentTextColor());
        // The 60-minute stay shows as 1时0秒 and 4.00元. Its amount is fully covered by the trial
        // credit, so it reads as paid, in green, with no pay button.
        assertEquals("1时0秒", cell(1, R.id.tv_parking_time));
        assertEquals("4.00元", cell(1, R.id.tv_amount));
        assertEquals("体验金已抵扣4.00元", cell(1, R.id.tv_deductible));
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_pay).getVisibility());

        // Scrolling to position 15, the footer, loads the next page. Once the last record arrives
        // with no footer the list reads 16, and the second scroll brings that new row into layout.
        list.scrollToPosition(15);
        waitUntil(() -> rows().equals("16"));
        list.scrollToPosition(15);
        assertEquals("5分0秒", cell(15, R.id.tv_parking_time));
        list.scrollToPosition(0);
        shadowOf(getMainLooper()).idle();
        // Pulling from the top reloads the first page, so the list drops back to 15 rows plus the
        // footer.
        pull(screen.findViewById(R.id.ptr_frame_layout));
        waitUntil(() -> rows().equals("15+"));
    }

    @Test
    public void emptyAndFailedStates() throws Exception {
        logIn("13600000002");
        open();
        waitUntil(() -> shownStates().equals("CN"));
        assertEquals("暂无停车记录", text(screen, R.id.noData_text));
        // With the server stopped, a fresh screen ends on the failed view and shows the
        // network-unavailable toast.
        server.stop();
        open();
        waitUntil(() -> shownStates().equals("F"));
        assertEquals(screen.getString(R.string.tips_network_unavailable), ShadowToast.getTextOfLatestToast());
    }

    static void pull(View frame) {
        long now = SystemClock.uptimeMillis();
        // A downward drag of 800 pixels at x 100 (down, two moves, then up), all with one
        // timestamp, which the pull-to-refresh frame takes as a refresh.
        float[] ys = {100, 150, 900, 900};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], 100, ys[i], 0));
        }
    }
}
