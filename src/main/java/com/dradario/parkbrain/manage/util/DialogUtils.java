/*
 * Builds AlertDialogs for a yes/no confirmation, a call confirmation and copying text to the
 * clipboard. The two confirm variants and the call dialog share one shape: a negative and a
 * positive button, the dialog shown at once, then both buttons recolored. The buttons are only
 * available from getButton after show, which is why recoloring comes last. Choices reach callers
 * through DialogCallback from click listeners, which run on the main thread.
 */
package com.dradario.parkbrain.manage.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Button;

import com.dradario.library.util.AppUtils;
import com.dradario.library.util.ResourceUtils;
import com.dradario.parkbrain.R;

public class DialogUtils {
    /**
     * Returns without showing anything when msg is null or empty, and then the callback is never
     * invoked. The positive button is labeled with R.string.settings rather than OK, and its text
     * is colored main_blue.
     */
    public static void showConfirmDialog(Context context,
                                         String msg,
                                         @NonNull final DialogCallback callback) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg)
                .setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Each button invokes the callback before dismissing, so the
                                // callback runs while the dialog is still showing.
                                callback.onCancel();
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(R.string.settings,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onConfirm();
                                dialog.dismiss();
                            }
                        });
        AlertDialog dialog = builder.create();
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            // The recoloring must follow show(), because the dialog's buttons exist only after
            // that.
            Button cancelBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            cancelBtn.setTextColor(ResourceUtils.getColor(context, R.color.main_txt_color_gray));
            Button okBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            okBtn.setTextColor(ResourceUtils.getColor(context, R.color.main_blue));
        }
    }
    
    /**
     * Works like showConfirmDialog but takes a string resource and does no empty-message check.
     * Its positive button uses the platform OK string and is colored main_txt_color_black instead
     * of main_blue.
     */
    public static void showConfirmDialogRes(Context context,
                                            @StringRes int msgRes,
                                            @NonNull final DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msgRes)
                .setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onCancel();
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onConfirm();
                                dialog.dismiss();
                            }
                        });
        AlertDialog dialog = builder.create();
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            Button cancelBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            cancelBtn.setTextColor(ResourceUtils.getColor(context, R.color.main_txt_color_gray));
            Button okBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            okBtn.setTextColor(ResourceUtils.getColor(context, R.color.main_txt_color_black));
        }
    }
    
    /**
     * Only asks for confirmation; nothing here dials phoneNo, which is left to onConfirm. Cancel
     * just dismisses without calling onCancel, and dialogCallback may be null.
     */
    public static void showCallDialog(final Activity activity,
                                      final String phoneNo,
                                      final DialogCallback dialogCallback) {
        // Skips numbers that are empty or consist only of dashes and spaces. For example, "--"
        // becomes "" after replace, and " - " becomes "" after trim, so both return early.
        if (TextUtils.isEmpty(phoneNo) || TextUtils.isEmpty(phoneNo.replace("-", "").trim())) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String msg = activity.getResources().getString(R.string.confirm_to_call_phone);
        // String.format substitutes phoneNo into the confirm_to_call_phone text.
        msg = String.format(msg, phoneNo);
        builder.setMessage(msg)
                .setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The click listener already runs on the UI thread, so
                                // runOnUiThread executes onConfirm at once, before dismiss.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dialogCallback != null) {
                                            dialogCallback.onConfirm();
                                        }
                                    }
                                });
                                dialog.dismiss();
                            }
                        });
        AlertDialog dialog = builder.create();
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            Button cancelBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            cancelBtn.setTextColor(ResourceUtils.getColor(activity, R.color.main_txt_color_gray));
            Button okBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            okBtn.setTextColor(ResourceUtils.getColor(activity, R.color.main_blue));
        }
    }

    /**
     * Shows a one-item list whose only entry copies text to the clipboard and toasts a
     * confirmation. Returns false with no dialog when text is null or empty, and true once the
     * list is shown.
     */
    public static boolean showCopyDialog(final Activity activity, final String text) {
        if (!TextUtils.isEmpty(text)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setItems(new String[]{"复制"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int index) {
                    // Index 0 is the only item, so this matches every tap on the list.
                    if (index == 0) {
                        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The first argument of newPlainText is the clip's label; the copied
                        // content is text.
                        cmb.setPrimaryClip(ClipData.newPlainText("text copy", text));
                        AppUtils.showToast(activity, "已复制");
                    }
                }
            });

            // show() creates and displays the dialog in one step. No buttons are recolored here,
            // and a list item tap dismisses the dialog by default.
            builder.show();
            return true;
        }
        return false;
    }
    
    /**
     * onCancel is called only by the two confirm dialogs; showCallDialog calls onConfirm alone.
     */
    public interface DialogCallback {
        void onCancel();
        
        void onConfirm();
    }
}
