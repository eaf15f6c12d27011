/*
 * Connects ParkingOrderActivity's view fields to the views in its layout and wires the recharge
 * tap. bind lets the toolbar parent bind its own views first. It then looks up each id in source
 * through the finder, casts the view to the field's type and stores it on target. unbind clears
 * the same fields after the parent has cleared its own. The fields are usable only between bind
 * and unbind, so the activity's late callbacks must null-check them.
 */
package com.dradario.parkbrain.activity;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradario.library.views.ptr.PtrClassicFrameLayout;
import com.dradario.parkbrain.R;
import com.dradario.parkbrain.activity.base.BaseToolbarActivity$$ViewBinder;

public class ParkingOrderActivity$$ViewBinder<T extends com.dradario.parkbrain.activity.ParkingOrderActivity> extends BaseToolbarActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent's toolbar views are bound before this activity's fields, so those views are also
    // in place once bind returns.
    super.bind(finder, target, source);

    View view;
    // findRequiredView rejects a missing id with the quoted field description, so a layout without
    // any of these views fails at bind time instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_parking_time, "field 'tvParkingTime'");
    target.tvParkingTime = finder.<Chronometer>castView(view, R.id.tv_parking_time, "field 'tvParkingTime'");
    view = finder.findRequiredView(source, R.id.tv_expected_cost, "field 'tvExpectedCost'");
    target.tvExpectedCost = finder.<TextView>castView(view, R.id.tv_expected_cost, "field 'tvExpectedCost'");
    view = finder.findRequiredView(source, R.id.ll_balance, "field 'llBalance'");
    target.llBalance = finder.<LinearLayout>castView(view, R.id.ll_balance, "field 'llBalance'");
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tvBalance'");
    target.tvBalance = finder.<TextView>castView(view, R.id.tv_balance, "field 'tvBalance'");
    view = finder.findRequiredView(source, R.id.tv_to_recharge, "field 'tvToRecharge' and method 'toRecharge'");
    target.tvToRecharge = finder.<TextView>castView(view, R.id.tv_to_recharge, "field 'tvToRecharge'");
    // The debouncing listener drops further clicks until the first one has been handled, so rapid
    // repeat taps on the recharge text call toRecharge once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toRecharge();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_charge_period, "field 'tvChargePeriod'");
    target.tvChargePeriod = finder.<TextView>castView(view, R.id.tv_charge_period, "field 'tvChargePeriod'");
    view = finder.findRequiredView(source, R.id.tv_charge_rules, "field 'tvChargeRules'");
    target.tvChargeRules = finder.<TextView>castView(view, R.id.tv_charge_rules, "field 'tvChargeRules'");
    view = finder.findRequiredView(source, R.id.tv_berth_number, "field 'tvBerthNumber'");
    target.tvBerthNumber = finder.<TextView>castView(view, R.id.tv_berth_number, "field 'tvBerthNumber'");
    view = finder.findRequiredView(source, R.id.tv_address_section, "field 'tvAddressSection'");
    target.tvAddressSection = finder.<TextView>castView(view, R.id.tv_address_section, "field 'tvAddressSection'");
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime'");
    target.tvStartTime = finder.<TextView>castView(view, R.id.tv_start_time, "field 'tvStartTime'");
    view = finder.findRequiredView(source, R.id.tv_call_for_help, "field 'tvCallForHelp'");
    target.tvCallForHelp = finder.<TextView>castView(view, R.id.tv_call_for_help, "field 'tvCallForHelp'");
    view = finder.findRequiredView(source, R.id.ptr_frame_layout, "field 'mPtrFrame'");
    target.mPtrFrame = finder.<PtrClassicFrameLayout>castView(view, R.id.ptr_frame_layout, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.<NestedScrollView>castView(view, R.id.scroll_view, "field 'mScrollView'");
  }

  @Override public void unbind(T target) {
    // After these assignments the views can be released with the screen, and any callback that
    // still runs has to check the fields for null.
    super.unbind(target);

    target.tvParkingTime = null;
    target.tvExpectedCost = null;
    target.llBalance = null;
    target.tvBalance = null;
    target.tvToRecharge = null;
    target.tvChargePeriod = null;
    target.tvChargeRules = null;
    target.tvBerthNumber = null;
    target.tvAddressSection = null;
    target.tvStartTime = null;
    target.tvCallForHelp = null;
    target.mPtrFrame = null;
    target.mScrollView = null;
  }
}
