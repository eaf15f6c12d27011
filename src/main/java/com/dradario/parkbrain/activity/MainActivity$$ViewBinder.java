/*
 * Connects a MainActivity to its layout. Five views are cast into the toolbar, drawer and
 * profile-header fields. Six required views get click listeners that forward to the activity's
 * handler methods. unbind nulls only the five fields; the click listeners stay on their views, and
 * each one keeps a reference to the target.
 */
package com.dradario.parkbrain.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.dradario.parkbrain.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing, and castView fails
    // if the view does not fit the field's type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tvBalance'");
    target.tvBalance = finder.castView(view, R.id.tv_balance, "field 'tvBalance'");
    // rl_header is required in the layout.
    view = finder.findRequiredView(source, R.id.rl_header, "method 'onHeaderClick'");
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been handled, so a quick double tap on a drawer entry runs its handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handlers are package-private in MainActivity, which this class can call because it
        // sits in the same package.
        target.onHeaderClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_my_wallet, "method 'onMyWalletClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyWalletClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_query_arrears, "method 'onQueryArrearsClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQueryArrearsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_parking_records, "method 'onParkingRecordsClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onParkingRecordsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_about_us, "method 'onAboutUsClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutUsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_logout, "method 'onLogoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Views bound only for clicks have no field, so there is nothing to null for them.
    target.mToolbar = null;
    target.mDrawerLayout = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvBalance = null;
  }
}
