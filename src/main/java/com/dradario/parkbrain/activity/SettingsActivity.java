/*
 * Toolbar screen, titled with the settings string, that shows SettingsFragment; with no
 * getContainerId override here, the fragment goes into the container the base class provides.
 */
package com.dradario.parkbrain.activity;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.activity.base.BaseToolbarActivity;
import com.dradario.parkbrain.frament.SettingsFragment;

/**
 * 设置页面
 */
public class SettingsActivity extends BaseToolbarActivity {

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initContentContainer() {
        super.initContentContainer();
        setTitleRes(R.string.settings);
        pushFragment(SettingsFragment.class, null);
    }
}
