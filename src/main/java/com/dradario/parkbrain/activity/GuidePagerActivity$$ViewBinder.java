/*
 * Binds the guide screen's pager, indicator and start button from the given source into a
 * GuidePagerActivity, and nulls those three fields again on unbind so the activity no longer holds
 * the views.
 */
package com.dradario.parkbrain.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.dradario.parkbrain.R;

public class GuidePagerActivity$$ViewBinder<T extends GuidePagerActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, and castView fails
    // the same way if the view does not fit the field's type.
    view = finder.findRequiredView(source, R.id.vp_pages, "field 'vpPages'");
    target.vpPages = finder.castView(view, R.id.vp_pages, "field 'vpPages'");
    view = finder.findRequiredView(source, R.id.ll_indicator, "field 'llIndicator'");
    target.llIndicator = finder.castView(view, R.id.ll_indicator, "field 'llIndicator'");
    view = finder.findRequiredView(source, R.id.btn_get_started_now, "field 'btnGetStartedNow'");
    target.btnGetStartedNow = finder.castView(view, R.id.btn_get_started_now, "field 'btnGetStartedNow'");
  }

  @Override
  public void unbind(T target) {
    target.vpPages = null;
    target.llIndicator = null;
    target.btnGetStartedNow = null;
  }
}
