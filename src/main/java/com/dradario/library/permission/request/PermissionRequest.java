/*
 * Carries the name of the single requested permission once it is held; onGranted receives it.
 */
package com.dradario.library.permission.request;

/**
 * A permission request that was granted.
 */
public class PermissionRequest {
    private final String name;

    public PermissionRequest(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
