/*
 * Fills BaseToolbarActivity's view fields from the given source and wires its clicks. The toolbar,
 * title, left container and left icon are required, and binding fails with the quoted field name
 * if one is missing. Optional views may be absent and then stay null. The left container always
 * gets a click that calls bindOnClickBack. The center container gets one calling bindOnClickTitle
 * only when the layout has it. unbind nulls the same fields.
 */
package com.dradario.parkbrain.activity.base;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradario.parkbrain.R;

public class BaseToolbarActivity$$ViewBinder<T extends BaseToolbarActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Optional lookups pass no description, since an absent view is not an error.
        view = finder.findOptionalView(source, R.id.app_bar_layout, null);
        target.appBarLayout = finder.castView(view, R.id.app_bar_layout, "field 'appBarLayout'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.llLeft, "field 'llLeft' and method 'bindOnClickBack'");
        target.llLeft = finder.castView(view, R.id.llLeft, "field 'llLeft'");
        // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap normally goes
        // back only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.bindOnClickBack();
            }
        });
        view = finder.findOptionalView(source, R.id.right_txt, null);
        target.rightTxt = finder.castView(view, R.id.right_txt, "field 'rightTxt'");
        view = finder.findOptionalView(source, R.id.iv_right, null);
        target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
        view = finder.findOptionalView(source, R.id.llRight, null);
        target.llRight = finder.castView(view, R.id.llRight, "field 'llRight'");
        view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
        target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
        // The center view has no field. It is looked up only to attach the title click, and
        // nothing happens when it is absent.
        view = finder.findOptionalView(source, R.id.llCenter, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.bindOnClickTitle();
                }
            });
        }
    }

    @Override
    public void unbind(T target) {
        target.appBarLayout = null;
        target.toolbar = null;
        target.tvTitle = null;
        target.llLeft = null;
        target.rightTxt = null;
        target.ivRight = null;
        target.llRight = null;
        target.ivLeft = null;
    }
}
