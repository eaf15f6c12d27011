/*
 * Looks up the wallet screen's views by id and stores them in the MyWalletFragment fields. It also
 * attaches click handlers that call aboutBalance and aboutExperienceGold. bind must run against
 * the inflated layout before any field is read, and unbind clears the stored views.
 */
package com.dradario.parkbrain.frament;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradario.parkbrain.R;

public class MyWalletFragment$$ViewBinder<T extends MyWalletFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing from the layout, so
    // every listed view must exist. castView then casts the found view to the field's type.
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tvBalance'");
    target.tvBalance = finder.castView(view, R.id.tv_balance, "field 'tvBalance'");
    view = finder.findRequiredView(source, R.id.tv_experience_gold, "field 'tvExperienceGold'");
    target.tvExperienceGold = finder.castView(view, R.id.tv_experience_gold, "field 'tvExperienceGold'");
    view = finder.findRequiredView(source, R.id.rv_recharge_amount, "field 'rvRechargeAmount'");
    target.rvRechargeAmount = finder.castView(view, R.id.rv_recharge_amount, "field 'rvRechargeAmount'");
    view = finder.findRequiredView(source, R.id.btn_to_recharge, "field 'btnToRecharge'");
    target.btnToRecharge = finder.castView(view, R.id.btn_to_recharge, "field 'btnToRecharge'");
    view = finder.findRequiredView(source, R.id.tv_valid, "field 'tvValidDate'");
    target.tvValidDate = finder.castView(view, R.id.tv_valid, "field 'tvValidDate'");
    view = finder.findRequiredView(source, R.id.tv_about_balance, "method 'aboutBalance'");
    // ButterKnife's debouncing listener ignores clicks that arrive before the main thread
    // re-enables it, so a quick double tap opens only one popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.aboutBalance();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_about_gold, "method 'aboutExperienceGold'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.aboutExperienceGold();
      }
    });
  }

  /**
   * Only the five view fields are cleared; the click listeners stay set on their views.
   */
  @Override public void unbind(T target) {
    target.tvBalance = null;
    target.tvExperienceGold = null;
    target.rvRechargeAmount = null;
    target.btnToRecharge = null;
    target.tvValidDate = null;
  }
}
