/*
 * Opens MyWalletActivity in stages. After create, start and resume, but before visible, it must
 * show the 3.00 balance stored in DriverPreferences, 5.00 experience gold and the validity row.
 * Once visible, the server balance of 20.00 and a validity date are awaited. A WeChat recharge
 * then runs through WalletRulesTest.rechargeThroughWeChat, both help popups are checked, and the
 * title bar's right text must open BillingDetailsActivity.
 */
package com.dradario.parkbrain.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.ServerTestBase;
import com.dradario.parkbrain.manage.DriverPreferences;
import com.dradario.parkbrain.vo.pay.PayResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyWalletActivityTest extends ServerTestBase {

    private static String text(MyWalletActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void walletShowsBalanceRechargesUnpaidAndOpensDetails() throws Exception {
        logIn("13800000001");
        // The stored balance is set to 3.00 so that a later 20.00 shows the server value was
        // loaded.
        DriverPreferences.getInstance(app()).setUserBalance("3.00");
        ActivityController<MyWalletActivity> controller = Robolectric.buildActivity(MyWalletActivity.class).create().start().resume();
        final MyWalletActivity activity = controller.get();
        assertEquals("3.00元", text(activity, R.id.tv_balance));
        assertEquals("5.00元", text(activity, R.id.tv_experience_gold));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_valid).getVisibility());
        controller.visible();
        // The server balance is awaited only after visible().
        waitUntil(() -> text(activity, R.id.tv_balance).equals("20.00元"));
        assertTrue(text(activity, R.id.tv_valid).startsWith("有效期至 "));
        RecyclerView grid = activity.findViewById(R.id.rv_recharge_amount);
        // The recharge grid must offer six amounts.
        assertEquals(6, grid.getAdapter().getItemCount());

        WalletRulesTest.rechargeThroughWeChat(controller);
        // The recharge outcome is left in the activity's intent as payResult with code -1, and the
        // balance stays 20.00.
        assertEquals(-1, ((PayResult) activity.getIntent().getSerializableExtra("payResult")).code);
        assertEquals("20.00元", text(activity, R.id.tv_balance));

        // Each entry holds the view to click, the expected question string and the expected answer
        // string for its popup.
        int[][] questions = {{R.id.tv_about_balance, R.string.what_is_balance, R.string.balance_answer},
                {R.id.tv_about_gold, R.string.what_is_experience_gold, R.string.experience_gold_answer}};
        for (int[] q : questions) {
            activity.findViewById(q[0]).performClick();
            // Idled so the popup is showing before it is read as the latest dialog.
            shadowOf(getMainLooper()).idle();
            View popup = ShadowDialog.getLatestDialog().findViewById(R.id.fl_content);
            assertEquals(app().getString(q[1]), ((TextView) popup.findViewById(R.id.tv_question)).getText().toString());
            assertEquals(app().getString(q[2]), ((TextView) popup.findViewById(R.id.tv_answer)).getText().toString());
        }

        activity.findViewById(R.id.right_txt).performClick();
        // right_txt must start BillingDetailsActivity, which startNext takes as the next screen.
        startNext(BillingDetailsActivity.class);
    }
}
