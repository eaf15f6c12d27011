/*
 * Outcome that the BaseReq helpers pass to ViewCallback.onResponse.
 */
package com.dradario.parkbrain.response;

public enum Result {
    SUCCESS,
    FAILED
}
