/*
 * Checks Retrofit responses whose bodies extend BaseResp, in a fixed order: a live activity, a
 * non-null response, HTTP success, a non-null body, the session check, and finally body code "0".
 * Most failures can show a toast on the UI thread, and body code "10" logs the user out and opens
 * verification. isDataEmpty and isBodyEmpty are plain null checks.
 */
package com.dradario.parkbrain.network;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.activity.VerificationActivity;
import com.dradario.parkbrain.manage.DriverPreferences;
import com.dradario.parkbrain.manage.UserManager;
import com.dradario.parkbrain.response.base.BaseResp;

import retrofit2.Response;

/**
 * Common checks for Retrofit responses.
 */
public class ResponseHelper {
    @CheckResult
    public static boolean checkResponse(Activity activity, Response<? extends BaseResp> response) {
        // Same checks, with toasts always enabled.
        return checkResponseAndNotify(activity, response, true);
    }

    @CheckResult
    public static boolean checkResponseAndNotify(Activity activity,
                                                 Response<? extends BaseResp> response,
                                                 boolean shouldNotify) {
        // A missing or finishing activity fails silently, before any toast or navigation could use
        // it.
        if (activity == null || activity.isFinishing()) return false;

        if (response == null) return false;

        if (!response.isSuccessful()) {
            logResponseError(response);
            if (shouldNotify) {
                showToast(activity, activity.getResources().getString(R.string.request_failed));
            }

            return false;
        }

        BaseResp result = response.body();
        if (result == null) {
            if (shouldNotify) {
                showToast(activity, activity.getResources().getString(R.string.request_failed));
            }
            return false;
        }

        // Runs only after the body is known to be non-null, because handleSessionExpired reads
        // body().code directly. An expired session returns false without a toast, even when
        // shouldNotify is true.
        if (handleSessionExpired(activity, response)) return false;

        // For example, code "3" with msg "busy" toasts "busy" when notifying, while an empty msg
        // shows no toast.
        if (!result.code.equals("0")) {
            if (!TextUtils.isEmpty(result.msg) && shouldNotify) {
                showToast(activity, result.msg);
            }
            return false;
        }

        return true;
    }

    public static boolean isDataEmpty(Response<? extends BaseResp> response) {
        // Returns true when there is no response, no body, or a body whose data is null.
        if (response == null) return true;

        BaseResp baseResp = response.body();
        if (baseResp == null) return true;

        return baseResp.data == null;
    }

    public static boolean isBodyEmpty(Response<? extends BaseResp> response) {
        if (response == null) return true;
        return response.body() == null;
    }

    public static boolean handleSessionExpired(Activity activity, Response<? extends BaseResp> response) {
        // Expects a response with a non-null body. Code "10" broadcasts the exitApp action, clears
        // the stored user, user id and token, opens VerificationActivity and returns true.
        if (response.body().code.equals("10")) {
            Intent intent = new Intent();
            intent.setAction("exitApp");
            activity.sendBroadcast(intent);


            UserManager.getInstance(activity).clearUser();
            DriverPreferences.getInstance(activity).setUserId("");
            DriverPreferences.getInstance(activity).setToken("");

            VerificationActivity.start(activity, false);

            return true;
        }

        return false;
    }

    public static void showToast(final Activity activity, @NonNull final String message) {
        // Posting to the UI thread lets callers on background threads show a toast.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Only reads the status code and error body; nothing is reported.
    public static void logResponseError(@NonNull Response<? extends BaseResp> response) {
        response.code();
        response.errorBody();
    }
}
