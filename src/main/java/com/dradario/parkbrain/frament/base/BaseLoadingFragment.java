/*
 * Adds one shared progress dialog to task fragments. showLoading opens a default spinner, the
 * String showToast shows or updates a message dialog, and hideLoading dismisses whichever dialog
 * is current. All three run through runSafely so dialog work stays on the UI thread, and
 * loadingDialog always refers to the last dialog created.
 */
package com.dradario.parkbrain.frament.base;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.dradario.library.util.AppUtils;
import com.dradario.parkbrain.response.Result;
import com.dradario.parkbrain.response.base.BaseResp;
import com.dradario.parkbrain.widget.loading.DefaultProgressDialog;
import com.dradario.parkbrain.widget.loading.MaterialProgressDialog;

import retrofit2.Response;

public abstract class BaseLoadingFragment extends BaseTaskFragment {
	protected Dialog loadingDialog;

	private void dismissLoadingDialog() {
		AppUtils.dismissDialog(loadingDialog);
	}

	//////////////Loading///////////////////

	@Override
	public void hideLoading() {
		runSafely(new Runnable() {
			@Override
			public void run() {
				dismissLoadingDialog();
			}
		});

	}

	@Override
	public void showToast(final String str) {
		// Puts the message in the loading dialog rather than a Toast: it updates the text of an
		// open dialog, or else creates and shows one.
		runSafely(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					if (loadingDialog instanceof ProgressDialog) {
						((ProgressDialog) loadingDialog).setMessage(str);
					} else {
						try {
							// Covers dialog types that are not ProgressDialog but have a public
							// setMessage(String); a failure is only printed and the old text
							// stays.
							loadingDialog.getClass().getMethod("setMessage", String.class).invoke(loadingDialog, str);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					loadingDialog = createLoadingDialog(str);
					loadingDialog.show();
				}
			}
		});


	}

	protected Dialog createLoadingDialog(String str) {
		final MaterialProgressDialog materialProgressDialog = new MaterialProgressDialog(getActivity());
		materialProgressDialog.setMessage(str);
		return materialProgressDialog;
	}

	@Override
	public void showLoading() {
		runSafely(new Runnable() {
			@Override
			public void run() {
				// Keeps a second dialog from stacking on one that is already visible.
				if (loadingDialog == null || !loadingDialog.isShowing()) {
					loadingDialog = createDefaultDialog();
					loadingDialog.show();
				}
			}
		});

	}

	protected Dialog createDefaultDialog() {
		return new DefaultProgressDialog(getActivity());
	}

	/**
	 * Empty by default; subclasses override it to handle responses.
	 */
	@Override
	public void onResponse(int statusCode, Result result, Response<? extends BaseResp> response) {

	}
}
