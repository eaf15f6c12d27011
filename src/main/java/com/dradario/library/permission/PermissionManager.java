/*
 * Runs one runtime-permission request at a time across the whole process, guarded by a static
 * flag. A public entry wraps its listener in a Callback and calls start, which claims the flag and
 * posts the rest to the main thread. There, permissions already held finish at once; otherwise the
 * listener gets a Rationale if any missing permission needs one, or else ask adds a
 * RequestFragment that asks the system. The fragment's result or its destruction calls finish,
 * which clears the flag before calling back, and every outcome is read from checkSelfPermission
 * rather than from the dialog's answers.
 */
package com.dradario.library.permission;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.dradario.library.permission.request.Permission;
import com.dradario.library.permission.request.PermissionDenial;
import com.dradario.library.permission.request.PermissionRequest;
import com.dradario.library.permission.request.multi.MultiPermissionListener;
import com.dradario.library.permission.request.single.SinglePermissionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Asks for runtime permissions, one request at a time. It may be called from any thread; the
 * work and the listener's callbacks run on the main thread. Permissions already held are reported
 * at once; otherwise the listener may first show a rationale, and then the system asks the user
 * through a hidden fragment added to the activity. What the system holds afterwards is the result.
 */
public final class PermissionManager {
    private static final String FRAGMENT_TAG = "PermissionManager";
    /**
     * One code serves every request because only one runs at a time.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * Set in start and cleared only in finish; while it is true, every new request returns without
     * any callback.
     */
    private static final AtomicBoolean requesting = new AtomicBoolean();
    /**
     * Bound to the main looper, so work posted from any thread runs where fragments and listeners
     * expect it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * True from the start of a request until its result has been given to the listener.
     */
    public static boolean isRequesting() {
        return requesting.get();
    }

    /**
     * Asks for one permission. Dropped while another request is running.
     */
    public static void requestPermission(FragmentActivity activity, final SinglePermissionListener listener,
                                         final String permission) {
        start(activity, new String[]{permission}, new Callback() {
            @Override
            public void onRationale(List<Permission> permissions, Rationale rationale) {
                // Only one name was asked, and onRationale is only called with a non-empty list,
                // so index 0 is that permission.
                listener.onShowRationale(permissions.get(0), rationale);
            }

            @Override
            public void onResult(List<String> denied) {
                // denied holds what checkSelfPermission still reports missing, so a refusal, a
                // cancelled rationale and a destroyed fragment all end in onDenied.
                if (denied.isEmpty()) {
                    listener.onGranted(new PermissionRequest(permission));
                } else {
                    listener.onDenied(new PermissionDenial(permission));
                }
            }
        });
    }

    /**
     * Asks for several permissions in one request. Dropped while another request is running.
     */
    public static void requestPermissions(FragmentActivity activity, final MultiPermissionListener listener,
                                          String... permissions) {
        start(activity, permissions, new Callback() {
            @Override
            public void onRationale(List<Permission> permissions, Rationale rationale) {
                listener.onShowRationale(permissions, rationale);
            }

            @Override
            public void onResult(List<String> denied) {
                listener.onResult(new PermissionResult(denied));
            }
        });
    }

    private static void start(final FragmentActivity activity, final String[] permissions, final Callback callback) {
        // Of concurrent callers exactly one wins; the listeners of the others never hear anything.
        if (!requesting.compareAndSet(false, true)) {
            return;
        }
        // Posted even when start is called on the main thread, so callbacks always come after
        // start has returned.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // An empty permission array yields an empty list and finishes as all granted.
                List<String> missing = getDenied(activity, Arrays.asList(permissions));
                if (missing.isEmpty()) {
                    finish(callback, missing);
                    return;
                }
                List<Permission> rationales = new ArrayList<>();
                for (String permission : missing) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        rationales.add(new Permission(permission));
                    }
                }
                if (rationales.isEmpty()) {
                    ask(activity, missing, callback);
                } else {
                    // The Rationale carries every missing permission, not only those that need
                    // explaining, so proceed asks for all of them; the flag stays set until the
                    // listener calls proceed or cancel.
                    callback.onRationale(rationales, new Rationale(activity, missing, callback));
                }
            }
        });
    }

    static void ask(FragmentActivity activity, List<String> permissions, Callback callback) {
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        // The fragment must be attached before requestPermissions is called on it, which is why
        // the add is committed now rather than queued.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        fragment.requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
    }

    static void finish(Callback callback, List<String> denied) {
        // Cleared before the callback so that a listener may start its next request from inside
        // onResult, onGranted or onDenied.
        requesting.set(false);
        callback.onResult(denied);
    }

    private static List<String> getDenied(FragmentActivity activity, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * Receives the outcome of one request on the main thread.
     */
    interface Callback {
        void onRationale(List<Permission> permissions, Rationale rationale);

        void onResult(List<String> denied);
    }

    /**
     * The hidden fragment that asks the system and receives its answer. If it goes away before the
     * answer, the request ends as denied so that later requests are not refused.
     */
    public static class RequestFragment extends Fragment {
        /**
         * Both fields are set only by ask; when the system recreates the fragment they are null,
         * so onDestroy does nothing and a result only removes the fragment.
         */
        List<String> permissions;
        Callback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            Callback pending = callback;
            // Taken and cleared first so that onDestroy, which follows the removal, finds no
            // callback and cannot finish a second time.
            callback = null;
            List<String> denied = pending != null ? getDenied(getActivity(), this.permissions) : null;
            // The removal is queued rather than run at once.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (pending != null) {
                finish(pending, denied);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (callback != null) {
                Callback pending = callback;
                callback = null;
                // Every asked permission is reported as denied, even one granted before the
                // fragment went away.
                finish(pending, permissions);
            }
        }
    }
}
