/*
 * Binds a BaseTabActivity's pager and tab strip after the parent binder fills the toolbar views.
 * Both views are required, so a layout without R.id.viewpager or R.id.viewpagertab fails binding
 * with the quoted field name. unbind clears the parent's fields first, then these two.
 */
package com.dradario.parkbrain.activity.base;

import android.view.View;

import butterknife.ButterKnife;

import com.dradario.parkbrain.R;

public class BaseTabActivity$$ViewBinder<T extends BaseTabActivity> extends BaseToolbarActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.viewpagertab, "field 'smartTabLayout'");
    target.smartTabLayout = finder.castView(view, R.id.viewpagertab, "field 'smartTabLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.viewPager = null;
    target.smartTabLayout = null;
  }
}
