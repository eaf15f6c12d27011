/*
 * Implemented by callers of requestPermission; at most one of onGranted or onDenied ends each
 * request that starts, possibly after onShowRationale.
 */
package com.dradario.library.permission.request.single;

import com.dradario.library.permission.Rationale;
import com.dradario.library.permission.request.Permission;
import com.dradario.library.permission.request.PermissionDenial;
import com.dradario.library.permission.request.PermissionRequest;

/**
 * Hears the outcome of a request for one permission, on the main thread.
 */
public interface SinglePermissionListener {

    /**
     * Called when checkSelfPermission reports the permission held after the request.
     */
    void onGranted(PermissionRequest request);

    /**
     * Called when the permission is still missing, including after rationale.cancel().
     */
    void onDenied(PermissionDenial denyResponse);

    /**
     * The user refused before; explain, then call rationale.proceed() or rationale.cancel().
     */
    void onShowRationale(Permission permission, Rationale rationale);
}
