/*
 * Shows the wallet screen with MyWalletFragment in its container, plus a right-hand text action
 * that opens billing details. A PayResult can arrive in the intent, either at creation or through
 * onNewIntent. When its code is 0, the wallet fragment is refreshed.
 */
package com.dradario.parkbrain.activity;

import android.app.Activity;
import android.content.Intent;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.activity.base.BaseToolbarActivity;
import com.dradario.parkbrain.frament.MyWalletFragment;
import com.dradario.parkbrain.vo.pay.PayResult;

public class MyWalletActivity extends BaseToolbarActivity {
    public static void start(Activity from, PayResult payResult){
        Intent intent = new Intent(from,MyWalletActivity.class);
        if(payResult != null){
            // The extra is added only when a result exists, so hasExtra can tell the two cases
            // apart later.
            intent.putExtra("payResult",payResult);
        }
        from.startActivity(intent);
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected int getContainerId() {
        return R.id.container;
    }

    @Override
    protected void initContentContainer() {
        super.initContentContainer();
        setRightText(R.string.balance_detail);
        setTitleRes(R.string.my_wallet);
        pushFragment(MyWalletFragment.class,null);
        if(getIntent() != null){
            if(getIntent().hasExtra("payResult")) {//支付完成返回
                PayResult payResult = (PayResult) getIntent().getSerializableExtra("payResult");
                handlePayResult(payResult);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent rather than the one that
        // first started the activity.
        setIntent(intent);
        if(intent != null) {
            if (intent.hasExtra("payResult")) {
                PayResult payResult = (PayResult) intent.getSerializableExtra("payResult");
                handlePayResult(payResult);
            }
        }
    }

    private void refreshWallet(){
        // The refresh happens only when the wallet fragment is the current one.
        if(currentFragment instanceof MyWalletFragment){
            ((MyWalletFragment)currentFragment).requestUserInfo();
        }
    }

    @Override
    protected void onRightTextClick() {
        BillingDetailsActivity.start(getHostActivity());//流水明细
    }

    private void handlePayResult(PayResult payResult){
        switch (payResult.code){
            case 0:
                // Setting the code to 1 marks this result handled, so the same object passed here
                // again does nothing. Any code other than 0 is ignored.
                payResult.code = 1;
                refreshWallet();
                break;
        }
    }
}
