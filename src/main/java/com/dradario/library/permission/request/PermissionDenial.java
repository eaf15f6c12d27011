/*
 * Carries the name of the single requested permission while it is still not held; onDenied
 * receives it.
 */
package com.dradario.library.permission.request;

/**
 * A permission that the user refused.
 */
public class PermissionDenial {
    private final String permissionName;

    public PermissionDenial(String permissionName) {
        this.permissionName = permissionName;
    }

    public String getPermissionName() {
        return permissionName;
    }
}
