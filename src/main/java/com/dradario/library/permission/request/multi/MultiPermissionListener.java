/*
 * Implemented by callers of requestPermissions; onShowRationale, when it is called, comes before
 * onResult, which then follows the listener's proceed or cancel.
 */
package com.dradario.library.permission.request.multi;

import com.dradario.library.permission.PermissionResult;
import com.dradario.library.permission.Rationale;
import com.dradario.library.permission.request.Permission;

import java.util.List;

/**
 * Hears the outcome of a request for several permissions, on the main thread.
 */
public interface MultiPermissionListener {

    /**
     * isAllGranted() is also true when every permission was already held before asking.
     */
    void onResult(PermissionResult state);

    /**
     * The user refused some before; explain, then call rationale.proceed() or rationale.cancel().
     */
    void onShowRationale(List<Permission> permissions, Rationale rationale);
}
