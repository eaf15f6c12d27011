/*
 * Binds QueryArrearsActivity's radio group and its two radio buttons by id, failing if any of them
 * is missing. It also routes taps on the toolbar's left area to onLeftClick. unbind clears only
 * the three fields; the click listener stays attached to its view.
 */
package com.dradario.parkbrain.activity;

import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradario.parkbrain.R;

public class QueryArrearsActivity$$ViewBinder<T extends com.dradario.parkbrain.activity.QueryArrearsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.rg_query_arrears, "field 'rgQueryArrears'");
    target.rgQueryArrears = finder.<RadioGroup>castView(view, R.id.rg_query_arrears, "field 'rgQueryArrears'");
    view = finder.findRequiredView(source, R.id.rb_arrears_records, "field 'rbArrearsRecords'");
    target.rbArrearsRecords = finder.<AppCompatRadioButton>castView(view, R.id.rb_arrears_records, "field 'rbArrearsRecords'");
    view = finder.findRequiredView(source, R.id.rb_illegally_parked, "field 'rbIllegallyParked'");
    target.rbIllegallyParked = finder.<AppCompatRadioButton>castView(view, R.id.rb_illegally_parked, "field 'rbIllegallyParked'");
    // The toolbar area is looked up only to attach a listener and has no field, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_toolbar_left, "method 'onLeftClick'");
    // Debouncing drops repeated taps until the first one is handled, so a burst of taps calls
    // finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.rgQueryArrears = null;
    target.rbArrearsRecords = null;
    target.rbIllegallyParked = null;
  }
}
