/*
 * A visibility group whose views are found by id under one root view. create sets the root before
 * initViews, so each findView call has a view to search.
 */
package com.dradario.library.util;

import android.view.View;

public class ViewVisibilityGroup extends VisibilityGroup {
    private View rootView;
    private ViewVisibilityGroup(int...ids) {
        super(ids);
    }

    public static ViewVisibilityGroup create(View rootView, int...ids) {
        ViewVisibilityGroup group = new ViewVisibilityGroup(ids);
        group.setRootView(rootView);
        group.initViews();
        return group;
    }

    @Override
    protected View findView(int id) {
        return rootView.findViewById(id);
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }
}
