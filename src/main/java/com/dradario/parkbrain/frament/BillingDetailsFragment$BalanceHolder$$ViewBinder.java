/*
 * Wires a BalanceHolder's four view fields to views found by id in a row layout, and nulls them
 * again on unbind. Each lookup is required, so a layout missing any of these ids fails at bind
 * time with the quoted field name in the error.
 */
package com.dradario.parkbrain.frament;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradario.parkbrain.R;

public class BillingDetailsFragment$BalanceHolder$$ViewBinder<T extends BillingDetailsFragment.BalanceHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
    view = finder.findRequiredView(source, R.id.tv_trading_channels, "field 'tvTradingChannels'");
    // castView converts the found view to the field's declared type; a type mismatch is reported
    // with the same field description.
    target.tvTradingChannels = finder.castView(view, R.id.tv_trading_channels, "field 'tvTradingChannels'");
    view = finder.findRequiredView(source, R.id.tv_trading_time, "field 'tvTradingTime'");
    target.tvTradingTime = finder.castView(view, R.id.tv_trading_time, "field 'tvTradingTime'");
    view = finder.findRequiredView(source, R.id.tv_trading_amount, "field 'tvTradingAmount'");
    target.tvTradingAmount = finder.castView(view, R.id.tv_trading_amount, "field 'tvTradingAmount'");
  }

  /**
   * Drops the references so the holder no longer points at the row's views.
   */
  @Override public void unbind(T target) {
    target.divider = null;
    target.tvTradingChannels = null;
    target.tvTradingTime = null;
    target.tvTradingAmount = null;
  }
}
