/*
 * Static helpers that guard common Android calls: dialing a number, opening settings, cancelling
 * tasks and requests, dismissing dialogs, reading the package version and intent extras, running
 * work on a handler or the UI thread with exceptions caught, and showing toasts. Most return
 * without effect when a needed argument is null. Package lookup turns a failure into an unchecked
 * exception instead.
 */
package com.dradario.library.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;
import com.dradario.parkbrain.manage.request.RequestHandle;

public final class AppUtils {

    public static void callPhone(Context context, String phoneNumber) {
        // Returns without dialing when there is no context or the number is null or empty.
        if (context == null || TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        // Example: "555-123-4567 " becomes "5551234567". ACTION_CALL dials directly and needs the
        // CALL_PHONE permission.
        phoneNumber = phoneNumber.replaceAll("-", "").trim();
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
    }

    /**
     * Open settings activity.
     *
     * @param context
     *         the context
     */
    public static void openSettings(Context context) {
        if (context == null) {
            return;
        }

        try {
            // Above API 10 the main settings screen opens. On older versions execution falls
            // through to the wireless settings screen. An exception from the first start is
            // printed and nothing else is opened.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                context.startActivity(new Intent( Settings.ACTION_SETTINGS ));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        context.startActivity( new Intent(
                Settings.ACTION_WIRELESS_SETTINGS ) );
    }

    /**
     * Cancel task.
     */
    public static void cancelTask(AsyncTask task) {
        // Only a RUNNING task is cancelled; a PENDING or FINISHED task is left as is. Passing true
        // allows the worker thread to be interrupted.
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            task.cancel( true );
        }
    }

    /**
     * Cancel request.
     */
    public static void cancelRequest(RequestHandle handle) {
        if (handle != null) {
            handle.cancel();
        }
    }

    /**
     * Dismiss dialog.
     *
     * @param dialog
     *         the dialog
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 获取PackageInfo
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo info;
        try {
            // Flags of 0 request only the basic fields. A NameNotFoundException for this app's own
            // package is rethrown unchecked, so callers get no checked exception.
            info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return info;
    }

    /**
     * 获取versionCode
     */
    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * 获取versionName
     */
    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * Get the object extra from intent
     *
     * @param intent
     *         the intent
     * @param extraName
     *         the key of the extra
     * @param <T>
     *         the type related to the extra key
     *
     * @return the value of the extra key
     */
    public static <T> T getExtra(Intent intent, String extraName) {
        Bundle extras = intent.getExtras();
        // Returns null both when the key is absent and when it maps to null.
        if (extras != null && extras.containsKey( extraName )) {
            try {
                Object extra = extras.get( extraName );
                return (T) extra;
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * get release version
     */
    public static String getOsVersion(){
        return  Build.VERSION.RELEASE;
    }

    /**
     * Post.
     *
     * @param handler
     *         the handler
     * @param runnable
     *         the runnable
     */
    public static void post(Handler handler, Runnable runnable) {
        // The wrapper prints an exception from the task instead of letting it propagate on the
        // handler's thread.
        handler.post( new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Run runnable on ui thread.
     *
     * @param runnable
     *         the runnable
     */
    public static void runOnUi(Activity activity, final Runnable runnable) {
        if (activity == null || runnable == null) {
            return;
        }

        // runOnUiThread runs the task at once when called on the UI thread; otherwise it posts the
        // task.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Show toast.
     *
     * @param context
     *         the context
     * @param message
     *         the message
     */
    public static void showToast(Context context, String message) {
        if (context == null || message == null) {
            return;
        }

        // Shown for the short duration; an empty message still shows a toast.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
