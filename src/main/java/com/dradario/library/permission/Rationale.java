/*
 * Holds what a paused request needs to go on: the activity, the missing permissions and the
 * Callback that ends it.
 */
package com.dradario.library.permission;

import android.support.v4.app.FragmentActivity;

import java.util.List;

/**
 * Given to the listener while a rationale is shown: proceed() goes on to ask the user, cancel()
 * ends the request as denied. Only the first of the two calls counts.
 */
public class Rationale {
    private final FragmentActivity activity;
    private final List<String> permissions;
    private final PermissionManager.Callback callback;
    /**
     * Guards both methods, so a second proceed cannot add another fragment and a second cancel
     * cannot finish twice.
     */
    private boolean answered;

    Rationale(FragmentActivity activity, List<String> permissions, PermissionManager.Callback callback) {
        this.activity = activity;
        this.permissions = permissions;
        this.callback = callback;
    }

    public void proceed() {
        if (!answered) {
            answered = true;
            PermissionManager.ask(activity, permissions, callback);
        }
    }

    public void cancel() {
        if (!answered) {
            answered = true;
            // Every missing permission is reported as denied, so a request for one permission ends
            // in onDenied.
            PermissionManager.finish(callback, permissions);
        }
    }
}
