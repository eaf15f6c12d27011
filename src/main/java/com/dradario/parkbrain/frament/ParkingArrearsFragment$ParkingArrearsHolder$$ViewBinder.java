/*
 * Looks up the ten views of an arrears row by id and stores them in the ParkingArrearsHolder
 * fields; unbind sets all ten back to null. Each id must exist in the row layout, because
 * findRequiredView otherwise fails with the field description.
 */
package com.dradario.parkbrain.frament;

import android.view.View;

import butterknife.ButterKnife;

import com.dradario.parkbrain.R;

public class ParkingArrearsFragment$ParkingArrearsHolder$$ViewBinder<T extends ParkingArrearsFragment.ParkingArrearsHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView casts each found view to its field's declared type, which is TextView for all nine
    // text fields here.
    view = finder.findRequiredView(source, R.id.tv_specific_location, "field 'tvSpecificLocation'");
    target.tvSpecificLocation = finder.castView(view, R.id.tv_specific_location, "field 'tvSpecificLocation'");
    view = finder.findRequiredView(source, R.id.tv_arrears_reason, "field 'tvArrearsReason'");
    target.tvArrearsReason = finder.castView(view, R.id.tv_arrears_reason, "field 'tvArrearsReason'");
    view = finder.findRequiredView(source, R.id.tv_enter_time, "field 'tvEnterTime'");
    target.tvEnterTime = finder.castView(view, R.id.tv_enter_time, "field 'tvEnterTime'");
    view = finder.findRequiredView(source, R.id.tv_leave_time, "field 'tvLeaveTime'");
    target.tvLeaveTime = finder.castView(view, R.id.tv_leave_time, "field 'tvLeaveTime'");
    view = finder.findRequiredView(source, R.id.tv_parking_time, "field 'tvParkingTime'");
    target.tvParkingTime = finder.castView(view, R.id.tv_parking_time, "field 'tvParkingTime'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    view = finder.findRequiredView(source, R.id.tv_deductible, "field 'tvDeductible'");
    target.tvDeductible = finder.castView(view, R.id.tv_deductible, "field 'tvDeductible'");
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay'");
    target.btnPay = finder.castView(view, R.id.btn_pay, "field 'btnPay'");
    // The field is tvNeedPay while the layout id is tv_need_to_pay. The description string names
    // the field, so a failure points to it.
    view = finder.findRequiredView(source, R.id.tv_need_to_pay, "field 'tvNeedPay'");
    target.tvNeedPay = finder.castView(view, R.id.tv_need_to_pay, "field 'tvNeedPay'");
    // llIllegalParking is declared as a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.ll_illegal_parking, "field 'llIllegalParking'");
    target.llIllegalParking = view;
  }

  /**
   * Clears the holder's references so the views are no longer held after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvSpecificLocation = null;
    target.tvArrearsReason = null;
    target.tvEnterTime = null;
    target.tvLeaveTime = null;
    target.tvParkingTime = null;
    target.tvAmount = null;
    target.tvDeductible = null;
    target.btnPay = null;
    target.tvNeedPay = null;
    target.llIllegalParking = null;
  }
}
