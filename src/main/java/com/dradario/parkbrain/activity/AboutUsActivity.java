/*
 * Shows the installed version name and, on a tap, asks UserReq for update info, which comes back
 * through onResponse. There the server's version code is compared with the installed one to choose
 * between the update dialog and a message.
 */
package com.dradario.parkbrain.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dradario.library.util.AppUtils;
import com.dradario.parkbrain.R;
import com.dradario.parkbrain.activity.base.BaseToolbarActivity;
import com.dradario.parkbrain.network.ResponseHelper;
import com.dradario.parkbrain.request.UserReq;
import com.dradario.parkbrain.response.Result;
import com.dradario.parkbrain.response.base.BaseResp;
import com.dradario.parkbrain.vo.UpdateInfo;
import com.dradario.parkbrain.widget.UpdateDialog;

import retrofit2.Response;

/**
 * 关于我们：应用名称、版本号和检查更新
 */
public class AboutUsActivity extends BaseToolbarActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AboutUsActivity.class));
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initContentContainer() {
        super.initContentContainer();
        setTitleRes(R.string.title_about_us);
        TextView tvVersionName = (TextView) findViewById(R.id.tv_version_name);
        // version_name_format is given the installed version name as its argument.
        tvVersionName.setText(getString(R.string.version_name_format, AppUtils.getVersionName(this)));
        findViewById(R.id.tv_check_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 is matched in onResponse.
                UserReq.getInstance().checkUpdate(AboutUsActivity.this, 1);
            }
        });
    }

    /**
     * A server version code above the app's opens UpdateDialog, whose confirm downloads and
     * installs the package; otherwise the app is the newest.
     */
    @Override
    public void onResponse(int requestCode, Result result, Response<? extends BaseResp> response) {
        // Other request codes, and responses that ResponseHelper.checkResponse rejects, are
        // ignored here.
        if (requestCode == 1 && ResponseHelper.checkResponse(getHostActivity(), response)) {
            // data is typed only through the wildcard response, so it is cast; for this request
            // the body is BaseResp<UpdateInfo>.
            UpdateInfo updateInfo = (UpdateInfo) response.body().data;
            // Missing data counts as no update; e.g. server 12 against installed 11 shows the
            // dialog, while 11 against 11 shows the newest-version message.
            if (updateInfo != null && updateInfo.appInnerVersion > AppUtils.getVersionCode(this)) {
                new UpdateDialog.Builder(this)
                        .setUpdateInfo(updateInfo)
                        .setForceUpdate(updateInfo.forceUpdate)
                        .build()
                        .show(getSupportFragmentManager(), "update");
            } else {
                showToastRes(R.string.already_newest_version);
            }
        }
    }
}
