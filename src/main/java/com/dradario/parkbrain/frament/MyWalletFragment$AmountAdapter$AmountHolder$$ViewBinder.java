/*
 * Stores the cell's tv_amount view in AmountHolder.tvAmount and clears it on unbind; binding fails
 * if the cell layout lacks that id.
 */
package com.dradario.parkbrain.frament;

import android.view.View;

import butterknife.ButterKnife;

import com.dradario.parkbrain.R;

public class MyWalletFragment$AmountAdapter$AmountHolder$$ViewBinder<T extends MyWalletFragment.AmountAdapter.AmountHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
  }

  @Override public void unbind(T target) {
    target.tvAmount = null;
  }
}
