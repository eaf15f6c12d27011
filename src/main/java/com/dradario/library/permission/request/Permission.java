/*
 * Wraps a permission name for onShowRationale; only names that need a rationale are wrapped.
 */
package com.dradario.library.permission.request;

/**
 * A permission that the listener is asked to explain before the user is asked for it.
 */
public class Permission {
    private final String name;

    public Permission(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
