/*
 * Arrears query screen whose two radio-button tabs switch fragments in R.id.container. It opens on
 * ArrearsFragment and replaces it with IllegallyParkingFragment, or back again, whenever the
 * checked button changes. On the plain base activity, the toolbar's left area is handled by its
 * own onLeftClick, which finishes the screen.
 */
package com.dradario.parkbrain.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.AppCompatRadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.activity.base.BaseActivity;
import com.dradario.parkbrain.frament.ArrearsFragment;
import com.dradario.parkbrain.frament.IllegallyParkingFragment;

/**
 * @function: 欠费查询
 */
public class QueryArrearsActivity extends BaseActivity {
    @Bind(R.id.rg_query_arrears)
    RadioGroup rgQueryArrears;
    @Bind(R.id.rb_arrears_records)
    AppCompatRadioButton rbArrearsRecords;
    @Bind(R.id.rb_illegally_parked)
    AppCompatRadioButton rbIllegallyParked;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, QueryArrearsActivity.class));
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_query_arrears;
    }

    @Override
    protected int getContainerId() {
        return R.id.container;
    }

    @Override
    protected void initContentContainer() {
        super.initContentContainer();
        // This first fragment is pushed before the listener is set, so showing it does not depend
        // on any check event.
        pushFragment(ArrearsFragment.class, null);
        rgQueryArrears.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switchFragment(checkedId);
            }
        });
    }

    @OnClick(R.id.ll_toolbar_left)
    void onLeftClick() {
        finish();
    }

    /**
     * Any other id, such as -1 when the group's check is cleared, leaves the current fragment in
     * place.
     */
    private void switchFragment(int checkedId) {
        if (checkedId == R.id.rb_arrears_records) {
            replaceFragment(ArrearsFragment.class, null);
        } else if (checkedId == R.id.rb_illegally_parked) {
            replaceFragment(IllegallyParkingFragment.class, null);
        }
    }
}
