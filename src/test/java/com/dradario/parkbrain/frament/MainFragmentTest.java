package com.dradario.parkbrain.frament;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.ServerTestBase;
import com.dradario.parkbrain.activity.MainActivity;
import com.dradario.parkbrain.activity.MyWalletActivity;
import com.dradario.parkbrain.activity.ParkingOrderActivity;
import com.dradario.parkbrain.activity.ParkingOrderActivityTest;
import com.dradario.parkbrain.manage.DriverPreferences;
import com.dradario.parkbrain.widget.PromptDialog;
import com.dradario.parkbrain.widget.SeriesNumberView;
import com.dradario.parkbrain.widget.dialog.TickAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainFragmentTest extends ServerTestBase {
    private MainActivity main;
    private InputConnection ime;

    private void open(String phone) throws Exception {
        logIn(phone);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> ((TextView) main.findViewById(R.id.tv_balance)).getText().toString().equals("20.00元"));
        ime = main.findViewById(R.id.inputView).onCreateInputConnection(new EditorInfo());
    }

    private void type(String digits) {
        for (char c : digits.toCharArray()) {
            ime.commitText(String.valueOf(c), 1);
        }
    }

    private String slots() {
        SeriesNumberView view = main.findViewById(R.id.berth_number);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < view.getChildCount(); i++) {
            shown.append(((TextView) view.getChildAt(i)).getText());
        }
        return shown.toString();
    }

    private static Dialog await(Class<? extends Dialog> type, Runnable action) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && type.isInstance(ShadowDialog.getLatestDialog()));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void berthNumberStartsParkingAndOpensTheOrder() throws Exception {
        open("13900000001");
        type("10010");
        assertEquals("10010", slots());
        ime.deleteSurroundingText(1, 0);
        ime.deleteSurroundingText(1, 0);
        assertEquals("100", slots());
        await(TickAlertDialog.class, () -> type("101"));
        assertFalse(main.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(main.isFinishing());
        ParkingOrderActivity order = startNext(ParkingOrderActivity.class);
        TextView road = order.findViewById(R.id.tv_address_section);
        waitUntil(() -> road.getText().toString().equals("文三路 学院路至教工路段"));
        assertEquals("100101", ((TextView) order.findViewById(R.id.tv_berth_number)).getText().toString());
    }

    @Test
    public void balanceCheckTruncatesAndIgnoresCommas() throws Exception {
        open("13900000002");
        DriverPreferences.getInstance(app()).setUserBalance("0.80");
        type("100101");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.prompt_insufficient_balance), message(dialog));
        dialog.findViewById(R.id.button).performClick();
        assertEquals(MyWalletActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ime.deleteSurroundingText(1, 0);
        DriverPreferences.getInstance(app()).setUserBalance("1,000.00");
        await(TickAlertDialog.class, () -> type("1"));
    }

    @Test
    public void berthCodesShowTheirDialogAndClearTheInput() throws Exception {
        open("13900000003");
        String[][] cases = {{"999999", "berth_number_not_exist"}, {"100105", "berth_error"},
                {"100104", "no_vehicles"}, {"100103", "berth_occupied"}};
        for (String[] c : cases) {
            Dialog dialog = await(PromptDialog.class, () -> type(c[0]));
            assertEquals(c[0], main.getString(main.getResources().getIdentifier(c[1], "string", main.getPackageName())), message(dialog));
            dialog.findViewById(R.id.button).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals("", slots());
        }
        PromptDialog plain = new PromptDialog.PromptDialogBuilder(main).setButton(R.string.confirm, null).show();
        plain.findViewById(R.id.button).performClick();
        assertFalse(plain.isShowing());
    }

    @Test
    public void unpaidRecordsBlockParking() throws Exception {
        logIn("13900000004");
        park("200201", 1440);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();
        ime = main.findViewById(R.id.inputView).onCreateInputConnection(new EditorInfo());
        assertEquals(main.getString(R.string.exist_no_paid_order), message(await(PromptDialog.class, () -> type("100101"))));
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void helpNumberCallsOnceCallPhoneGranted() throws Exception {
        open("13900000005");
        ParkingOrderActivityTest.helpNumberCallsOnceGranted(main.findViewById(R.id.tv_for_help));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void retypedFirstSlotReportsOnceAndSlotsTakeTextSizeInPixels() throws Exception {
        open("13900000006");
        SeriesNumberView view = main.findViewById(R.id.berth_number);
        final int[] calls = new int[2];
        view.setOnNumberChangedListener(new SeriesNumberView.OnNumberChangedListener() {
            @Override
            public void onChanged(String numbers) {
                calls[0]++;
            }

            @Override
            public void onCompleted(String numbers) {
                calls[1]++;
            }
        });
        type("123456");
        view.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        type("7");
        assertEquals("723456", slots());
        assertEquals(7, calls[0]);
        assertEquals(2, calls[1]);

        assertEquals(48f, ((TextView) view.getChildAt(1)).getTextSize(), 0.5f);
        SeriesNumberView sized = new SeriesNumberView(main, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.snvTextSize, "20sp").build());
        assertEquals(60f, ((TextView) sized.getChildAt(0)).getTextSize(), 0.5f);
    }
}
