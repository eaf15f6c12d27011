/*
 * Extends the ParkingArrearsHolder binder with the three ticket photo views of an
 * IllegallyParkingHolder. The superclass binds and clears the inherited row fields before these
 * three are handled.
 */
package com.dradario.parkbrain.frament;

import android.view.View;

import butterknife.ButterKnife;

import com.dradario.parkbrain.R;

public class IllegallyParkingFragment$IllegallyParkingHolder$$ViewBinder<T extends IllegallyParkingFragment.IllegallyParkingHolder> extends ParkingArrearsFragment$ParkingArrearsHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each photo id is required; a missing one fails bind with the quoted field name.
    view = finder.findRequiredView(source, R.id.iv_picture_one, "field 'ivPictureOne'");
    target.ivPictureOne = finder.castView(view, R.id.iv_picture_one, "field 'ivPictureOne'");
    view = finder.findRequiredView(source, R.id.iv_picture_two, "field 'ivPictureTwo'");
    target.ivPictureTwo = finder.castView(view, R.id.iv_picture_two, "field 'ivPictureTwo'");
    view = finder.findRequiredView(source, R.id.iv_picture_three, "field 'ivPictureThree'");
    target.ivPictureThree = finder.castView(view, R.id.iv_picture_three, "field 'ivPictureThree'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.ivPictureOne = null;
    target.ivPictureTwo = null;
    target.ivPictureThree = null;
  }
}
