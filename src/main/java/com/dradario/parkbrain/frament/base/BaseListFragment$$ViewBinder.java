/*
 * Butter Knife binder for BaseListFragment: bind finds the list view, pull-to-refresh layout and
 * empty layout by id in source, throwing if one is missing, and casts each into its field; unbind
 * sets the same three fields back to null.
 */
package com.dradario.parkbrain.frament.base;

import android.view.View;

import butterknife.ButterKnife;

import com.dradario.parkbrain.R;

public class BaseListFragment$$ViewBinder<T extends BaseListFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name only appears in the error for a missing or wrongly typed view.
        view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
        target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
        view = finder.findRequiredView(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
        target.ptrFrameLayout = finder.castView(view, R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
        view = finder.findRequiredView(source, R.id.noData, "field 'layoutEmpty'");
        target.layoutEmpty = finder.castView(view, R.id.noData, "field 'layoutEmpty'");
    }

    @Override public void unbind(T target) {
        target.listView = null;
        target.ptrFrameLayout = null;
        target.layoutEmpty = null;
    }
}
