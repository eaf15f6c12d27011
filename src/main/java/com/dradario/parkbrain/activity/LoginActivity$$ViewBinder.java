/*
 * Binds the login prompt, auth-code field, login button and help tip into a LoginActivity on top
 * of the toolbar base binder. unbind lets the base release its fields before nulling these four.
 */
package com.dradario.parkbrain.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.activity.base.BaseToolbarActivity$$ViewBinder;

public class LoginActivity$$ViewBinder<T extends LoginActivity> extends BaseToolbarActivity$$ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    // The base binder runs first, so the toolbar fields are set before any of this screen's views
    // are looked up.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_login_prompt, "field 'tvLoginPrompt'");
    target.tvLoginPrompt = finder.castView(view, R.id.tv_login_prompt, "field 'tvLoginPrompt'");
    view = finder.findRequiredView(source, R.id.et_auth_code, "field 'etAuthCode'");
    target.etAuthCode = finder.castView(view, R.id.et_auth_code, "field 'etAuthCode'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.tv_help_tip, "field 'tvHelpTip'");
    target.tvHelpTip = finder.castView(view, R.id.tv_help_tip, "field 'tvHelpTip'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.tvLoginPrompt = null;
    target.etAuthCode = null;
    target.btnLogin = null;
    target.tvHelpTip = null;
  }
}
