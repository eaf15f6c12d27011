/*
 * Finds an activity's root content view. DEFAULT returns the framework's android.R.id.content
 * container, which BaseActivity keeps as contentContainer.
 */
package com.dradario.parkbrain.activity.base;

import android.app.Activity;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * 界面元素寻找器
 *
 */
public interface ContentViewFinder {
    ViewGroup findContentView(Activity hostActivity);

    ContentViewFinder DEFAULT = new ContentViewFinder() {
        @Override
        public ViewGroup findContentView(Activity hostActivity) {
            return ButterKnife.findById(hostActivity, android.R.id.content);
        }
    };

}
