/*
 * Requests one runtime permission through PermissionManager and, when it is granted, opens the
 * system image-capture screen. requestPermission starts the request on a new thread. The listener
 * then sends a grant through runSafely to openCamera, a denial to a toast naming the permission,
 * and a rationale prompt to showRationaleDialog, whose buttons tell the library to proceed or
 * cancel. onActivityResult passes every result to the superclass.
 */
package com.dradario.parkbrain.frament;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;

import com.dradario.library.permission.PermissionManager;
import com.dradario.library.permission.Rationale;
import com.dradario.library.permission.request.Permission;
import com.dradario.library.permission.request.PermissionDenial;
import com.dradario.library.permission.request.PermissionRequest;
import com.dradario.library.permission.request.single.SinglePermissionListener;
import com.dradario.parkbrain.R;
import com.dradario.parkbrain.frament.base.BaseStateFragment;

public class CameraPermissionFragment extends BaseStateFragment {

	@Override
	public void initView() {
		super.initView();

	}

	/**
	 * Starts a permission request only when none is in progress, so repeated calls while one is
	 * pending do nothing. permission is passed on unchanged.
	 */
	protected void requestPermission(final String permission) {
		if (!PermissionManager.isRequesting()) {
			// The request is issued from a fresh thread. Only the grant path is wrapped in
			// runSafely; the denial and rationale callbacks call showToast and showRationaleDialog
			// directly on whatever thread the library calls back on.
			new Thread(new Runnable() {
				@Override
				public void run() {
					PermissionManager.requestPermission(getActivity(), new SinglePermissionListener() {
						@Override
						public void onGranted(final PermissionRequest request) {
							runSafely(new Runnable() {
								@Override
								public void run() {
									openCamera(request);
								}
							});
						}

						@Override
						public void onDenied(PermissionDenial denied) {
							final String permissionName = denied.getPermissionName();
							showToast("已拒绝" + permissionName + "权限，该功能暂无法正常使用");
						}

						@Override
						public void onShowRationale(Permission info, final Rationale rationale) {
							showRationaleDialog(rationale);
						}
					}, permission);
				}
			}).start();
		}
	}

	protected void openCamera(PermissionRequest request) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, "");
		// Request code 1 tags this capture; onActivityResult has no case for it, so the result
		// only reaches super.
		startActivityForResult(intent, 1);
	}

	/**
	 * The annotation covers AlertDialog.Builder.setOnDismissListener, which the platform added at
	 * API level 17.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	protected void showRationaleDialog(final Rationale rationale) {
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.permission_rationale_title)
				.setMessage(R.string.permission_rationale_message)
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						rationale.cancel();
					}
				})
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						rationale.proceed();
					}
				})
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						rationale.cancel();
					}
				})
				.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			default:
				break;
		}
	}

}
