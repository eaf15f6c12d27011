/*
 * Butter Knife binder for BaseRecyclerFragment: bind fills listView from the recycler_view id,
 * plus the pull-to-refresh and empty layouts, throwing if one is missing; unbind nulls all three,
 * so code running after unbinding sees null views.
 */
package com.dradario.parkbrain.frament.base;

import android.view.View;

import butterknife.ButterKnife;

import com.dradario.parkbrain.R;

public class BaseRecyclerFragment$$ViewBinder<T extends BaseRecyclerFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'listView'");
        // castView checks the found view against the field type, here RecyclerView, and throws on
        // a mismatch.
        target.listView = finder.castView(view, R.id.recycler_view, "field 'listView'");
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
