/*
 * Exercises the illegal-parking search in QueryArrearsActivity through its on-screen plate
 * keyboard. Setup logs in, opens the activity and checks the illegally-parked option. keys() finds
 * a Keyboard.Key by label and taps its centre with a touch pair, so input goes through the
 * activity's own key handling rather than setText. The plate is spread over the seven EditText
 * boxes listed in BOXES. The tests cover incomplete input, focus moving between boxes, photos
 * loading into a result row, a second search not keeping a stale photo, and paying a ticket.
 */
package com.dradario.parkbrain.activity;

import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.ServerTestBase;
import com.dradario.parkbrain.manage.DriverPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class IllegallyParkingTest extends ServerTestBase {
    /**
     * Index i holds the i-th plate character; plate() and the setText loop both rely on this
     * order.
     */
    private static final int[] BOXES = {R.id.et_province, R.id.et_city, R.id.et_num_one, R.id.et_num_two,
            R.id.et_num_three, R.id.et_num_four, R.id.et_num_five};
    private QueryArrearsActivity activity;
    private KeyboardView keyboard;

    @Before
    public void openSearch() throws Exception {
        logIn("13800000004");
        activity = Robolectric.buildActivity(QueryArrearsActivity.class).setup().get();
        ((RadioButton) activity.findViewById(R.id.rb_illegally_parked)).setChecked(true);
        // Idled so the radio button's change handling runs before the keyboard view is looked up.
        shadowOf(getMainLooper()).idle();
        keyboard = activity.findViewById(R.id.keyboard_view);
    }

    private static void tap(View view, float x, float y) {
        // Both events share one down time and the up follows 50 ms later, so the pair reads as a
        // single short tap at (x, y).
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    private void keys(String... labels) {
        for (String label : labels) {
            Keyboard.Key key = null;
            // There is no break, so if several keys carry the same label the last one wins.
            for (Keyboard.Key k : keyboard.getKeyboard().getKeys()) {
                if (label.equals(String.valueOf(k.label))) {
                    key = k;
                }
            }
            if (key == null) {
                fail("no key " + label);
            }
            // Key positions are relative to the keyboard's content area, so the view padding is
            // added to land on the key's centre.
            tap(keyboard, keyboard.getPaddingLeft() + key.x + key.width / 2f, keyboard.getPaddingTop() + key.y + key.height / 2f);
        }
    }

    private EditText box(int index) {
        return activity.findViewById(BOXES[index]);
    }

    private String plate() {
        StringBuilder plate = new StringBuilder();
        for (int i = 0; i < BOXES.length; i++) {
            plate.append(box(i).getText());
        }
        return plate.toString();
    }

    @Test
    public void plateFromKeyboardFindsTicketsWithPhotos() throws Exception {
        tap(box(0), 5, 5);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        // Only five of seven characters are entered, so the search must refuse with the
        // incomplete-plate toast.
        keys("浙", "B", "6", "7", "8");
        activity.findViewById(R.id.btn_search).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("请输入完整的车牌号", ShadowToast.getTextOfLatestToast());

        // The first five boxes already hold 浙B678; tapping the sixth box sends the next keys
        // there.
        tap(box(5), 5, 5);
        keys("9", "0");
        assertEquals("浙B67890", plate());
        // With the keyboard showing, back only hides it and the activity stays open.
        activity.onBackPressed();
        assertEquals(View.GONE, keyboard.getVisibility());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btn_search).performClick();
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getChildCount() == 1);
        assertTrue(activity.findViewById(R.id.ptr_frame_layout).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_search_result).getVisibility());
        final ImageView photo = list.getChildAt(0).findViewById(R.id.iv_picture_two);
        // Row photos load asynchronously after the row is bound, so this waits for a drawable.
        waitUntil(() -> photo.getDrawable() != null);

        photo.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewOriginalImageActivity.class.getName(), next.getComponent().getClassName());
        // The full-image URL passed on is the server base URL plus the ticket's image path.
        assertEquals(server.getBaseUrl() + "images/w003-plate.png", next.getStringExtra("url"));
    }

    @Test
    public void rowOfASecondSearchKeepsNoEarlierPhoto() throws Exception {
        // The two plates are parallel to costs and lastPhoto. The first plate's row fills a third
        // photo slot and the second plate's fills only two. Each wait matches both the amount and
        // that last photo, so the row from the current search is fully bound.
        String[] plates = {"浙A12345", "浙B67890"};
        String[] costs = {"30.00", "6.00"};
        int[] lastPhoto = {R.id.iv_picture_three, R.id.iv_picture_two};
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (int p = 0; p < plates.length; p++) {
            for (int i = 0; i < BOXES.length; i++) {
                box(i).setText(plates[p].substring(i, i + 1));
            }
            activity.findViewById(R.id.btn_search).performClick();
            final String cost = costs[p];
            final int photo = lastPhoto[p];
            waitUntil(() -> list.getChildCount() == 1
                    && ((TextView) list.getChildAt(0).findViewById(R.id.tv_amount)).getText().toString().contains(cost)
                    && ((ImageView) list.getChildAt(0).findViewById(photo)).getDrawable() != null);
        }
        ImageView third = list.getChildAt(0).findViewById(R.id.iv_picture_three);
        // After the second search the third slot must be empty, not left over from the first
        // search, and clicking it must open nothing.
        assertNull(third.getDrawable());
        third.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void focusMovesForwardAsBoxesFillAndBackOnEmptyDelete() {
        tap(box(0), 5, 5);
        String[] chars = {"浙", "A", "1", "2", "3", "4"};
        for (int i = 0; i < chars.length; i++) {
            assertTrue(box(i).isFocused());
            keys(chars[i]);
        }
        // Each character moves focus one box forward, so after six the seventh box has focus.
        assertTrue(box(6).isFocused());
        for (int i = 6; i > 0; i--) {
            // Delete in an empty focused box moves focus back one box and clears that box, checked
            // all the way back to the first.
            keys("删除");
            assertTrue(box(i - 1).isFocused());
            assertEquals("", box(i - 1).getText().toString());
        }
        keys("浙");
        // Typing into the first box again moves focus straight to the second.
        assertTrue(box(1).isFocused());
    }

    @Test
    public void payingTicketToastsReloadsAndRefreshesStoredBalance() throws Exception {
        tap(box(0), 5, 5);
        keys("浙", "B", "6", "7", "8", "9", "0");
        activity.findViewById(R.id.btn_search).performClick();
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.btn_pay).performClick();
        // Payment shows a toast and then reloads the list. The paid ticket's row then has its pay
        // button hidden, and the stored balance is refreshed to 14.00; each of these is awaited in
        // turn.
        waitUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.btn_pay).getVisibility() == View.GONE);
        waitUntil(() -> "14.00".equals(DriverPreferences.getInstance(app()).getUserBalance()));
    }
}
