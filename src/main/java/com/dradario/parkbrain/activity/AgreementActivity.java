/*
 * A screen that only sets its title; the agreement text comes entirely from activity_agreement.
 */
package com.dradario.parkbrain.activity;

import android.app.Activity;
import android.content.Intent;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.activity.base.BaseToolbarActivity;

/**
 * 用户协议页面，正文由布局显示
 */
public class AgreementActivity extends BaseToolbarActivity {

    /**
     * Started from an Activity, so FLAG_ACTIVITY_NEW_TASK is not needed.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AgreementActivity.class));
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void initContentContainer() {
        super.initContentContainer();
        setTitleRes(R.string.title_agreement);
    }
}
