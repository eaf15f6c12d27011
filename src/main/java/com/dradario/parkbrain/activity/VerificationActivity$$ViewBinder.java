/*
 * Connects a VerificationActivity to the views of its inflated layout. bind looks up each of the
 * seven views by resource id through the finder and casts it into the matching target field. It
 * also wires the logo so that its clicks reach onLogoClick through a debouncing listener. unbind
 * sets the same seven fields back to null, so the activity no longer holds those views.
 */
package com.dradario.parkbrain.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradario.parkbrain.R;

public class VerificationActivity$$ViewBinder<T extends VerificationActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the given description text if the layout lacks this id, so
		// every bound field is non-null once bind returns.
		view = finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo' and method 'onLogoClick'");
		target.ivLogo = finder.castView(view, R.id.iv_logo, "field 'ivLogo'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onLogoClick();
			}
		});
		target.tvAppName = finder.castView(finder.findRequiredView(source, R.id.tv_app_name, "field 'tvAppName'"), R.id.tv_app_name, "field 'tvAppName'");
		target.etMobile = finder.castView(finder.findRequiredView(source, R.id.et_mobile, "field 'etMobile'"), R.id.et_mobile, "field 'etMobile'");
		target.tvDisplayInput = finder.castView(finder.findRequiredView(source, R.id.tv_display_input, "field 'tvDisplayInput'"), R.id.tv_display_input, "field 'tvDisplayInput'");
		target.chkAgreement = finder.castView(finder.findRequiredView(source, R.id.chk_agreement, "field 'chkAgreement'"), R.id.chk_agreement, "field 'chkAgreement'");
		target.tvAgreement = finder.castView(finder.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement'"), R.id.tv_agreement, "field 'tvAgreement'");
		target.btnSendAuthCode = finder.castView(finder.findRequiredView(source, R.id.btn_send_auth_code, "field 'btnSendAuthCode'"), R.id.btn_send_auth_code, "field 'btnSendAuthCode'");
	}
	
	@Override
	public void unbind(T target) {
		target.ivLogo = null;
		target.tvAppName = null;
		target.etMobile = null;
		target.tvDisplayInput = null;
		target.chkAgreement = null;
		target.tvAgreement = null;
		target.btnSendAuthCode = null;
	}
}
