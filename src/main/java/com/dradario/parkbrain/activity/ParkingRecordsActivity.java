/*
 * Toolbar screen, titled with the parking-records string, that hosts ParkingRecordsFragment in
 * R.id.container. start opens it from any activity without extras.
 */
package com.dradario.parkbrain.activity;

import android.app.Activity;
import android.content.Intent;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.activity.base.BaseToolbarActivity;
import com.dradario.parkbrain.frament.ParkingRecordsFragment;

/**
 * @function: 停车记录
 */
public class ParkingRecordsActivity extends BaseToolbarActivity {

    public static void start(Activity activity){
        activity.startActivity(new Intent(activity,ParkingRecordsActivity.class));
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_parking_records;
    }

    @Override
    protected int getContainerId() {
        return R.id.container;
    }

    @Override
    protected void initContentContainer() {
        super.initContentContainer();
        setTitleRes(R.string.parking_records);
        // The fragment receives null arguments, so it has to work without any; it goes into the
        // container id returned above.
        pushFragment(ParkingRecordsFragment.class,null);
    }
}
