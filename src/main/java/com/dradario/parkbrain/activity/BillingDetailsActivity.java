/*
 * Hosts BillingDetailsFragment under a toolbar titled with the balance-detail string; the screen
 * itself holds no other logic.
 */
package com.dradario.parkbrain.activity;

import android.app.Activity;
import android.content.Intent;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.activity.base.BaseToolbarActivity;
import com.dradario.parkbrain.frament.BillingDetailsFragment;

/**
 * @function: 流水明细
 */
public class BillingDetailsActivity extends BaseToolbarActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, BillingDetailsActivity.class));
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_billing_details;
    }

    /**
     * Overridden so that the base class uses R.id.container from this layout.
     */
    @Override
    protected int getContainerId() {
        return R.id.container;
    }

    @Override
    protected void initContentContainer() {
        super.initContentContainer();
        setTitleRes(R.string.balance_detail);
        // Pushed with null arguments after the title is set, so the fragment receives no extras.
        pushFragment(BillingDetailsFragment.class, null);
    }
}
