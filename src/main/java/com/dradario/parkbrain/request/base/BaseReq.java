/*
 * Base class for request classes. It supplies the API service from the app-wide context and
 * reports outcomes back to a ViewCallback. Each outcome helper hides the loading indicator first,
 * then calls onResponse with the caller's request type and SUCCESS or FAILED, so one view can tell
 * which call finished.
 */
package com.dradario.parkbrain.request.base;

import android.app.Activity;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import com.dradario.parkbrain.ApiService;
import com.dradario.parkbrain.AppContext;
import com.dradario.parkbrain.R;
import com.dradario.parkbrain.ViewCallback;
import com.dradario.parkbrain.response.Result;
import com.dradario.parkbrain.response.base.BaseResp;

import retrofit2.Response;

public class BaseReq {

    protected ApiService getApiService() {
        return AppContext.getInstance().getService(ApiService.class);
    }

    protected void processSuccess(ViewCallback view, int type, Response<? extends BaseResp> response) {
        view.hideLoading();
        view.onResponse(type, Result.SUCCESS, response);
    }

    protected void processFailed(ViewCallback view, int type, Throwable throwable) {
        view.hideLoading();
        // The throwable is dropped, and the view gets FAILED with a null response.
        view.onResponse(type, Result.FAILED, null);
    }
    protected void processFailedWithToast(ViewCallback view, int type, Throwable throwable) {
        view.hideLoading();
        view.onResponse(type, Result.FAILED, null);
        view.showToastRes(R.string.tips_network_unavailable);
    }

    protected String getString(ViewCallback view, @StringRes int resId){
        // Any view that is not an Activity is cast to a support Fragment, so other ViewCallback
        // types throw ClassCastException.
        return view instanceof Activity ? ((Activity) view).getString(resId)
                : ((Fragment) view).getString(resId);
    }
}
