/*
 * Keeps the list of permissions still missing when a request for several ended; only whether it is
 * empty is exposed.
 */
package com.dradario.library.permission;

import java.util.List;

/**
 * The outcome of a request for several permissions.
 */
public class PermissionResult {
    private final List<String> denied;

    PermissionResult(List<String> denied) {
        this.denied = denied;
    }

    public boolean isAllGranted() {
        return denied.isEmpty();
    }
}
