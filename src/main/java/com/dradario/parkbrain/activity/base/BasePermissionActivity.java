/*
 * Asks for runtime permissions through PermissionManager and routes the outcomes to overridable
 * hooks. Each request starts on a new thread, and is skipped entirely while PermissionManager
 * reports a request in progress. Single grants and combined results are posted to the UI thread
 * before reaching onPermissionGranted or onPermissionState. A single denial only shows a toast.
 * Any rationale opens a dialog that proceeds or cancels.
 */
package com.dradario.parkbrain.activity.base;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.dradario.library.permission.PermissionManager;
import com.dradario.library.permission.PermissionResult;
import com.dradario.library.permission.Rationale;
import com.dradario.library.permission.request.Permission;
import com.dradario.library.permission.request.PermissionDenial;
import com.dradario.library.permission.request.PermissionRequest;
import com.dradario.library.permission.request.multi.MultiPermissionListener;
import com.dradario.library.permission.request.single.SinglePermissionListener;
import com.dradario.parkbrain.R;

import java.util.List;

/**
 * 权限管理
 *
 */
public class BasePermissionActivity extends BaseToolbarActivity {

    /**
     * 校验单个
     */
    protected void requestPermission(final String permission) {

        // A call made while another request is in flight is dropped, not queued, so the caller
        // gets no callback for it.
        if (!PermissionManager.isRequesting()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PermissionManager.requestPermission(BasePermissionActivity.this, new SinglePermissionListener() {
                        @Override
                        public void onGranted(final PermissionRequest request) {
                            postToUi(new Runnable() {
                                @Override
                                public void run() {
                                    onPermissionGranted(request);
                                }
                            });
                        }

                        @Override
                        public void onDenied(PermissionDenial denyResponse) {
                            // A denial reaches no subclass hook. The user only sees a toast that
                            // names the refused permission.
                            showToastText("已拒绝" + denyResponse.getPermissionName() + "权限，该功能暂无法正常使用");
                        }

                        @Override
                        public void onShowRationale(Permission permission, Rationale rationale) {
                            // The rationale is resolved by the dialog, which calls proceed or
                            // cancel on it.
                            showRationaleDialog(rationale);
                        }
                    }, permission);
                }
            }).start();
        }
    }

    /**
     * 校验多个
     *
     * @param permissionList
     */
    protected void requestPermissions(final String... permissionList) {

        if (!PermissionManager.isRequesting()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PermissionManager.requestPermissions(BasePermissionActivity.this, new MultiPermissionListener() {
                        @Override
                        public void onResult(final PermissionResult state) {
                            postToUi(new Runnable() {
                                @Override
                                public void run() {
                                    // Only the all-granted flag is passed on, so subclasses cannot
                                    // tell which permissions were refused.
                                    onPermissionState(state.isAllGranted());
                                }
                            });
                        }

                        @Override
                        public void onShowRationale(List<Permission> permissions, Rationale rationale) {
                            showRationaleDialog(rationale);
                        }
                    }, permissionList);
                }
            }).start();
        }
    }

    /**
     * 权限请求结果
     *
     * @param allGranted
     */
    protected void onPermissionState(boolean allGranted) {

    }

    /**
     * 单个权限请求结果
     *
     * @param request
     */
    protected void onPermissionGranted(PermissionRequest request) {

    }


    /**
     * Closing the dialog without a button, for example with back, still reaches the dismiss
     * listener, which cancels the rationale.
     */
    @TargetApi(17)
    protected void showRationaleDialog(final Rationale rationale) {
        new AlertDialog.Builder(getHostActivity())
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
}
