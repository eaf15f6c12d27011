/*
 * Start-up screen that decides where the app opens. With no network it offers the system settings
 * and closes. Otherwise it applies a saved server address and routes by login state: a logged-out
 * first-time user goes to the guide, and other logged-out users go to verification after 1.5 s. A
 * logged-in user goes through two requests in turn: user info (type 8), whose reply saves the user
 * and starts the parking-status check (type 3). That check's reply opens ParkingOrderActivity or
 * MainActivity, timed from startTime to fill out 1.5 s.
 */
package com.dradario.parkbrain.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.dradario.library.util.AppUtils;
import com.dradario.library.util.NetworkStatusManager;
import com.dradario.parkbrain.ApiHeaders;
import com.dradario.parkbrain.AppContext;
import com.dradario.parkbrain.R;
import com.dradario.parkbrain.activity.base.BaseAnalyticsActivity;
import com.dradario.parkbrain.manage.DriverPreferences;
import com.dradario.parkbrain.manage.UserManager;
import com.dradario.parkbrain.manage.util.DialogUtils;
import com.dradario.parkbrain.network.ResponseHelper;
import com.dradario.parkbrain.request.ParkingReq;
import com.dradario.parkbrain.request.UserReq;
import com.dradario.parkbrain.response.Result;
import com.dradario.parkbrain.response.base.BaseResp;
import com.dradario.parkbrain.vo.ParkingRecordsVo;
import com.dradario.parkbrain.vo.UserVo;

import retrofit2.Response;

/**
 * @function: 开机启动界面
 */
public class SplashActivity extends BaseAnalyticsActivity {

    @Override
    protected void onPreInit() {
        super.onPreInit();
        // requestWindowFeature has to run before any content is set; together with the fullscreen
        // flag, it hides the title and status bars.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected boolean isStatusBarTinted() {
        // No status bar tint, in keeping with the fullscreen window.
        return false;
    }

    @Override
    protected void initContentContainer() {
        super.initContentContainer();
        routeNextPage();
    }

    private void applySavedServerAddress() {
        String ipAddress = DriverPreferences.getInstance(getHostActivity()).getIpAddress();
        if (!TextUtils.isEmpty(ipAddress)) {
            // The saved address replaces the static BASE_URL and is handed to AppContext, so
            // requests made after this, including the user-info request, use it; an empty value
            // keeps the default.
            ApiHeaders.BASE_URL = ipAddress;
            AppContext.getInstance().setBaseUrl(ApiHeaders.BASE_URL);
        }
    }

    private void requestUserInfo() {
        UserReq.getInstance().getUserInfo(this, 8, false);
    }

    @Override
    public void onResponse(int requestType, Result result, Response<? extends BaseResp> response) {
        try {
            // An empty body for either request stops the normal routing: a failure toast, then
            // MainActivity.
            if (ResponseHelper.isBodyEmpty(response)) {
                showToastText(getResources().getString(R.string.request_failed));
                MainActivity.start(getHostActivity());
                finishWithAnimation();
            } else if (!ResponseHelper.handleSessionExpired(getHostActivity(), response)) {
                if (3 == requestType) {
                    onParkingChecked(response);
                } else if (8 == requestType) {
                    UserVo userVo = (UserVo) response.body().data;
                    UserManager.getInstance(getHostActivity()).saveUser(userVo);
                    // The parking check starts only after the user is saved, so the two requests
                    // run one after the other, never together.
                    ParkingReq.getInstance().checkCanParking(this, 3, false);
                } else {
                    // Any other request type falls back to MainActivity.
                    MainActivity.start(getHostActivity());
                    finishWithAnimation();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set when the user-info request starts; only the logged-in path sets it, and only that path
     * reaches onParkingChecked.
     */
    private long startTime;

    /**
     * 是否正在停车
     */
    private void onParkingChecked(Response<? extends BaseResp> response) {
        // Waiting 1500 minus duration keeps the splash up for about 1.5 s in total: if both
        // requests took 400 ms, the next screen opens 1100 ms later, and a negative delay makes
        // the post run as soon as possible.
        long duration = System.currentTimeMillis() - startTime;
        // Non-null data means a session is active, so the driver goes straight to its order
        // screen.
        if (response.body().data != null) {
            final ParkingRecordsVo mRecord = ((ParkingRecordsVo) response.body().data);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openParkingOrder(mRecord);
                }
            }, 1500L - duration);
        } else {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.start(getHostActivity());
                    finishWithAnimation();
                }
            }, 1500L - duration);
        }
    }

    private void openParkingOrder(ParkingRecordsVo mRecord) {
        // needRequest false makes ParkingOrderActivity show this record as it is, without asking
        // again.
        ParkingOrderActivity.start(getHostActivity(), mRecord, false);
        finish();
    }

    private void showNetworkError() {
        DialogUtils.showConfirmDialog(getHostActivity(), "网络不可用", new DialogUtils.DialogCallback() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onConfirm() {
                // Both choices close the splash; confirming first opens the system settings.
                AppUtils.openSettings(getHostActivity());
                finish();
            }
        });
    }

    private void routeNextPage() {
        if (NetworkStatusManager.isConnected(getHostActivity())) {
            applySavedServerAddress();
            if (isLoggedIn()) {
                startTime = System.currentTimeMillis();
                requestUserInfo();
            } else {
                if (DriverPreferences.getInstance(getHostActivity()).isFirstUse()) {
                    GuidePagerActivity.start(getHostActivity());
                    finish();
                } else {
                    // The logged-out path waits a fixed 1.5 s, the same total that the logged-in
                    // path tops up to.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            VerificationActivity.start(getHostActivity(), false);
                            finish();
                        }
                    }, 1500L);
                }
            }
        } else {
            showNetworkError();
        }
    }

    private void finishWithAnimation() {
        finish();
        // Called right after finish, this replaces the transition: no animation for the incoming
        // screen and alpha_scale_out for this one.
        overridePendingTransition(0, R.anim.alpha_scale_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Because super is not called for back, the default back handling never starts, so only
        // the routing above closes the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //禁止点击返回键
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
