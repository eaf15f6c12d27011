/*
 * Implemented by screens so that requests can drive their loading indicator and messages; reqId
 * lets one screen tell its requests apart, as AboutUsActivity does with 1.
 */
package com.dradario.parkbrain;

import android.support.annotation.StringRes;

import com.dradario.parkbrain.response.Result;
import com.dradario.parkbrain.response.base.BaseResp;

import retrofit2.Response;

/**
 * The screen side of a request: the *Req classes show and hide loading, show messages and hand
 * the outcome back through it.
 */
public interface ViewCallback {

    void showLoading();

    void hideLoading();

    void showToast(String message);

    void showToastRes(@StringRes int strId);

    /**
     * Called once per request with the code the caller gave; only SUCCESS carries a response.
     */
    void onResponse(int reqId, Result result, Response<? extends BaseResp> rawResponse);
}
