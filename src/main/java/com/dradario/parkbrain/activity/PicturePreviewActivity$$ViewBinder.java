/*
 * Binds PicturePreviewActivity's single image field to iv_picture, failing at bind time if the
 * layout lacks that view, and clears the field on unbind; no parent binder runs first.
 */
package com.dradario.parkbrain.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dradario.parkbrain.R;

public class PicturePreviewActivity$$ViewBinder<T extends com.dradario.parkbrain.activity.PicturePreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.iv_picture, "field 'ivPicture'");
    target.ivPicture = finder.<ImageView>castView(view, R.id.iv_picture, "field 'ivPicture'");
  }

  @Override public void unbind(T target) {

    target.ivPicture = null;
  }
}
