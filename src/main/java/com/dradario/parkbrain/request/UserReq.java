/*
 * Singleton wrapper for user account calls: requesting an auth code, logging in, loading user info
 * and checking for an update. Each method first shows a loading indicator or a toast through the
 * ViewCallback, then enqueues its call. The response or failure goes to BaseReq's processSuccess
 * or processFailedWithToast with the caller's requestCode.
 */
package com.dradario.parkbrain.request;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.ViewCallback;
import com.dradario.parkbrain.request.base.BaseReq;
import com.dradario.parkbrain.request.body.LoginBody;
import com.dradario.parkbrain.response.LoginResp;
import com.dradario.parkbrain.response.base.BaseResp;
import com.dradario.parkbrain.vo.UpdateInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holder idiom, as in the other request classes: the instance is created on the first getInstance
 * call.
 */
public class UserReq extends BaseReq {
    private UserReq() {
    }

    private static class SingletonHolder {
        private static final UserReq sInstance = new UserReq();
    }

    public static UserReq getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Only tel is wrapped in the LoginBody here, and the reply is an untyped BaseResp.
     */
    public void getAuthCode(final ViewCallback context, final int requestCode, String tel) {
        context.showLoading();
        getApiService().getAuthCode(new LoginBody(tel)).enqueue(new Callback<BaseResp>() {
            @Override
            public void onResponse(Call<BaseResp> call, Response<BaseResp> response) {
                processSuccess(context, requestCode, response);
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable t) {
                processFailedWithToast(context, requestCode, t);
            }
        });
    }

    /**
     * Shows a toast instead of the loading indicator. LoginBody takes authCode first, then tel and
     * cityName.
     */
    public void login(final ViewCallback context, final int requestCode, String tel, String authCode, String cityName) {
        // The logging-in text comes from a string resource read through BaseReq's getString with
        // the ViewCallback.
        context.showToast(getString(context, R.string.logging_in));
        getApiService().login(new LoginBody(authCode, tel, cityName)).enqueue(new Callback<LoginResp>() {
            @Override
            public void onResponse(Call<LoginResp> call, Response<LoginResp> response) {
                // Login and getUserInfo both reply with LoginResp, so the same response shape
                // arrives for either requestCode.
                processSuccess(context, requestCode, response);
            }

            @Override
            public void onFailure(Call<LoginResp> call, Throwable t) {
                processFailedWithToast(context, requestCode, t);
            }
        });
    }

    /**
     * With showLoading false, the info is fetched without the indicator; the two-argument overload
     * passes true.
     */
    public void getUserInfo(final ViewCallback context, final int requestCode, boolean showLoading) {
        if (showLoading) {
            context.showLoading();
        }
        getApiService().getUserInfo().enqueue(new Callback<LoginResp>() {
            @Override
            public void onResponse(Call<LoginResp> call, Response<LoginResp> response) {
                processSuccess(context, requestCode, response);
            }

            @Override
            public void onFailure(Call<LoginResp> call, Throwable t) {
                processFailedWithToast(context, requestCode, t);
            }
        });
    }

    /**
     * Shows the loading indicator.
     */
    public void getUserInfo(final ViewCallback context, final int requestCode) {
        getUserInfo(context, requestCode, true);
    }
    
    /**
     * showMsg only controls the toast shown before the call. The result is routed to
     * processSuccess or processFailedWithToast either way.
     */
    public void checkUpdate(final ViewCallback context, final int requestCode, boolean showMsg) {
        if (showMsg) {
            context.showToast(getString(context, R.string.checking_update));
        }
        // The update details arrive typed as BaseResp<UpdateInfo>.
        getApiService().checkUpdate().enqueue(new Callback<BaseResp<UpdateInfo>>() {
            @Override
            public void onResponse(Call<BaseResp<UpdateInfo>> call, Response<BaseResp<UpdateInfo>> response) {
                processSuccess(context, requestCode, response);
            }
    
            @Override
            public void onFailure(Call<BaseResp<UpdateInfo>> call, Throwable t) {
                processFailedWithToast(context, requestCode, t);
            }
        });
    }
    
    /**
     * Shows the checking-update toast.
     */
    public void checkUpdate(final ViewCallback context, final int requestCode) {
        checkUpdate(context, requestCode, true);
    }
}
