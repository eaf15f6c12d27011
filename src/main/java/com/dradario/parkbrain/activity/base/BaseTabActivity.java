/*
 * Base for tabbed screens. It declares the ViewPager and SmartTabLayout fields its binder fills,
 * and is abstract, so the page-change callbacks are left to subclasses.
 */
package com.dradario.parkbrain.activity.base;

import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.dradario.library.smartlayout.SmartTabLayout;
import com.dradario.parkbrain.R;

/**
 * 带TAB的activity
 *
 */
public abstract class BaseTabActivity extends BaseToolbarActivity implements ViewPager.OnPageChangeListener {
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    @Bind(R.id.viewpagertab)
    SmartTabLayout smartTabLayout;
}
