package com.dradario.parkbrain.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.ServerTestBase;
import com.dradario.parkbrain.frament.BillingDetailsFragment;
import com.dradario.parkbrain.vo.PaymentRecordVo;
import com.dradario.parkbrain.vo.pay.PayResult;
import com.dradario.parkbrain.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletRulesTest extends ServerTestBase {

    private static String balance(MyWalletActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_balance)).getText().toString();
    }

    @Test
    public void amountGridSelectsFirstThenTappedCell() {
        MyWalletActivity activity = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rv_recharge_amount);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("10元", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_amount)).getText().toString());
        grid.getChildAt(2).performClick();
        shadowOf(getMainLooper()).idle();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i).findViewById(R.id.tv_amount);
            assertEquals(i == 2, cell.isSelected());
            assertEquals(i == 2, ((TextView) cell).getCurrentTextColor() == ContextCompat.getColor(app(), R.color.main_blue));
        }
    }

    @Test
    public void rechargeNeedsStoredUserAndHandsServerOrderToWeChat() throws Exception {
        MyWalletActivity anonymous = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        anonymous.findViewById(R.id.btn_to_recharge).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());

        logIn("13800000005");
        WXAPIFactory.setWXAppInstalled(false);
        try {
            Robolectric.buildActivity(MyWalletActivity.class).setup().get().findViewById(R.id.btn_to_recharge).performClick();
            waitUntil(() -> "尚未安装微信客户端，请先安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            WXAPIFactory.setWXAppInstalled(true);
        }
        Robolectric.buildActivity(MyWalletActivity.class).setup().get().findViewById(R.id.btn_to_recharge).performClick();
        waitUntil(() -> WXAPIFactory.getLastRequest() != null);
        PayReq req = WXAPIFactory.getLastRequest();
        assertEquals("wx5f3c0a1b2d4e6f70", req.appId);
        assertEquals("1900000109", req.partnerId);
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals(32, req.sign.length());
    }

    /**
     * Taps recharge, lets the WeChat stand-in's answer reach WXPayEntryActivity, and hands what
     * that starts to the open wallet, as the wallet's singleTask launch does on a phone.
     */
    static void rechargeThroughWeChat(ActivityController<MyWalletActivity> controller) throws Exception {
        controller.get().findViewById(R.id.btn_to_recharge).performClick();
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        WXPayEntryActivity answer = startNext(WXPayEntryActivity.class);
        assertTrue(answer.isFinishing());
        Intent back = shadowOf(answer).getNextStartedActivity();
        assertEquals(MyWalletActivity.class.getName(), back.getComponent().getClassName());
        controller.newIntent(back);
    }

    @Test
    public void payResultCodeZeroRefreshesBalanceOtherCodesDoNot() throws Exception {
        logIn("13800000006");
        ActivityController<MyWalletActivity> controller = Robolectric.buildActivity(MyWalletActivity.class).setup();
        final MyWalletActivity activity = controller.get();
        waitUntil(() -> balance(activity).equals("20.00元"));
        post("wallet/pay", "{\"parkingRecordNo\":\"W20240612003\"}");
        PayResult failed = new PayResult("wx");
        failed.code = -1;
        controller.newIntent(new Intent().putExtra("payResult", failed));
        SystemClock.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals("20.00元", balance(activity));

        WXAPIFactory.setAnswerPaid(true);
        try {
            rechargeThroughWeChat(controller);
        } finally {
            WXAPIFactory.setAnswerPaid(false);
        }
        waitUntil(() -> balance(activity).equals("14.00元"));

        MyWalletActivity.start(activity, new PayResult("wx"));
        final MyWalletActivity started = startNext(MyWalletActivity.class);
        waitUntil(() -> balance(started).equals("14.00元"));
    }

    @Test
    public void billingRowsSignAndColourByTypeAndNullRemark() {
        BillingDetailsActivity activity = Robolectric.buildActivity(BillingDetailsActivity.class).setup().get();
        BillingDetailsFragment fragment = (BillingDetailsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        View row = LayoutInflater.from(activity).inflate(R.layout.item_balance_details, null);
        RecyclerView.ViewHolder holder = fragment.createViewHolder(row);
        TextView amount = row.findViewById(R.id.tv_trading_amount);
        int blue = ContextCompat.getColor(app(), R.color.main_blue);
        int black = ContextCompat.getColor(app(), R.color.main_txt_color_black);
        String[] signs = {"+", "-", "+"};
        int[] colours = {blue, black, blue};
        for (int type = 0; type < 3; type++) {
            PaymentRecordVo vo = new PaymentRecordVo();
            vo.paymentType = type;
            vo.cost = "5.00";
            fragment.bindViewHolder(holder, vo, type);
            assertEquals(signs[type] + "5.00", amount.getText().toString());
            assertEquals(colours[type], amount.getCurrentTextColor());
            assertEquals("无", ((TextView) row.findViewById(R.id.tv_trading_channels)).getText().toString());
            assertEquals(type == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.divider).getVisibility());
        }
    }
}
