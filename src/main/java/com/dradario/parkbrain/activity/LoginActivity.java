/*
 * Completes login for the mobile number passed in the intent, using the auth code typed by the
 * user. The login button is enabled only while the code field has text. A click sends the mobile,
 * the code and, if a location fix succeeded, the current city to UserReq under request type 2, and
 * the reply comes back through onResponse. Permissions are requested in onViewReady; once all are
 * granted, a location update is taken and stored for the next login. The help tip's trailing
 * number is clickable and can be called after CALL_PHONE is granted.
 */
package com.dradario.parkbrain.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dradario.library.permission.request.PermissionRequest;
import com.dradario.library.util.AppUtils;
import com.dradario.library.util.ResourceUtils;
import com.dradario.parkbrain.R;
import com.dradario.parkbrain.activity.base.BasePermissionActivity;
import com.dradario.parkbrain.listener.SimpleTextWatcher;
import com.dradario.parkbrain.listener.DebouncedClickListener;
import com.dradario.parkbrain.manage.UserManager;
import com.dradario.parkbrain.manage.util.DialogUtils;
import com.dradario.parkbrain.network.ResponseHelper;
import com.dradario.parkbrain.request.UserReq;
import com.dradario.parkbrain.response.Result;
import com.dradario.parkbrain.response.base.BaseResp;
import com.dradario.parkbrain.vo.UserVo;

import retrofit2.Response;

/**
 * 登陆UI
 */

public class LoginActivity extends BasePermissionActivity {
    @Bind(R.id.tv_login_prompt)
    TextView tvLoginPrompt;
    @Bind(R.id.et_auth_code)
    EditText etAuthCode;
    @Bind(R.id.btn_login)
    TextView btnLogin;
    @Bind(R.id.tv_help_tip)
    TextView tvHelpTip;

    /**
     * login() does nothing while this is empty.
     */
    private String mobile;
    /**
     * Written only by the location listener; login() takes the city from it only when its error
     * code is 0.
     */
    private AMapLocation location;//当前定位信息

    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;

    /**
     * Started for a result, and a successful login sets RESULT_OK before finishing. The mobile
     * extra is required: without it login does nothing.
     */
    public static void start(Activity from,String mobile,int requestCode) {
        Intent intent = new Intent(from,LoginActivity.class);
        intent.putExtra("mobile",mobile);
        from.startActivityForResult(intent,requestCode);
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        mobile = getIntentValue("mobile");
    }

    @Override
    protected void initContentContainer() {
        super.initContentContainer();
        // Starts disabled because the code field is empty; the text watcher toggles it from then
        // on.
        setLoginEnabled(false);
        setTitleRes(R.string.login);
        tvLoginPrompt.setText(String.format(getString(R.string.code_be_send),mobile));
        showHelpTip();
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        etAuthCode.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                setLoginEnabled(!TextUtils.isEmpty(text));
            }
        });

        btnLogin.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                login();
            }
        });

        //请求权限，显示权限申请框
        requestPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION,//定位
                Manifest.permission.ACCESS_FINE_LOCATION,//精准定位
                Manifest.permission.WRITE_EXTERNAL_STORAGE,//写
                Manifest.permission.READ_EXTERNAL_STORAGE,//读
                Manifest.permission.READ_PHONE_STATE//设备信息
        );
    }

    private void showHelpTip(){
        String tip = getHelpTipText();
        // An empty tip leaves the help view untouched.
        if(!TextUtils.isEmpty(tip)){
            int len = tip.length();
            SpannableString ss = new SpannableString(tip);
            // Both spans run from index 8 to the end, the same range getPhoneNumber returns, so
            // the coloured, clickable text is exactly the number that is dialed. The tip must have
            // at least 8 characters.
            ss.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(getHostActivity(),R.color.main_txt_color_blue)),8,len,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new CallPhoneSpan(tip),8,len,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvHelpTip.setText(ss);
            // The transparent highlight keeps a pressed span from being painted with the default
            // highlight. LinkMovementMethod is what routes taps to the ClickableSpan.
            tvHelpTip.setHighlightColor(Color.TRANSPARENT);
            tvHelpTip.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Paints the number in the same blue as the colour span but without the default link
     * underline, and opens the call dialog on tap.
     */
    private class CallPhoneSpan extends ClickableSpan{
        String helpText;
        public CallPhoneSpan(String helpText) {
            this.helpText = helpText;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            int color = ResourceUtils.getColor(getHostActivity(),R.color.main_txt_color_blue);
            ds.setColor(color);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            callService();
        }
    }

    private String getHelpTipText(){
        return getResources().getString(R.string.help_tip);
    }

    private String getPhoneNumber(){
        String tip = getHelpTipText();
        // Returns the tip from index 8 onward; for a 20-character tip, that is the last 12
        // characters.
        return tip.substring(8,tip.length());
    }

    private void setLoginEnabled(boolean enabled){
        btnLogin.setEnabled(enabled);
    }

    private void login(){
        if(!TextUtils.isEmpty(mobile)){
            String authCode = etAuthCode.getText().toString();
            String currentCity = null;//当前所在城市
            // Error code 0 marks a usable fix; a null or failed location sends a null city.
            if(location != null && location.getErrorCode() == 0){
                currentCity = location.getCity();
            }
            // Request type 2 must match the check in onResponse, where the reply arrives.
            UserReq.getInstance().login(this,2,mobile,authCode,currentCity);
        }
    }

    private void callService(){
        DialogUtils.showCallDialog(getHostActivity(), getPhoneNumber(), new DialogUtils.DialogCallback() {
            @Override
            public void onConfirm() {
                // Confirming only asks for CALL_PHONE; the call itself is placed in
                // onPermissionGranted.
                requestPermission(Manifest.permission.CALL_PHONE);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void onPermissionGranted(PermissionRequest request) {
        // Dials the help tip's number; a SecurityException from placing the call is caught and
        // ignored.
        String phone = getPhoneNumber();
        try {
            AppUtils.callPhone(getHostActivity(),phone);
        }catch (SecurityException e){

        }
    }

    @Override
    public void onResponse(int requestType, Result result, Response<? extends BaseResp> response) {
        try {
            if(2 == requestType){//登陆
                // The body is read only after checkResponse passes. The user is then saved,
                // MainActivity opened and RESULT_OK set for the caller before this screen
                // finishes. Any exception on this path, such as a failed cast, is printed and the
                // screen stays open.
                if(ResponseHelper.checkResponse(getHostActivity(),response)){
                    UserVo userVo = (UserVo) response.body().data;
                    showToastRes(R.string.login_success);
                    UserManager.getInstance(getHostActivity()).saveUser(userVo);//保存用户信息
                    MainActivity.start(getHostActivity());//进入首页
                    getHostActivity().setResult(RESULT_OK);
                    finish();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onPermissionState(boolean all) {
        // Location starts only when every requested permission was granted; otherwise location
        // stays null and login sends no city.
        if(all){//全部权限通过
            startLocation();
        }
    }

    private void startLocation(){
        locationClient = new AMapLocationClient(this);
        locationOption = new AMapLocationClientOption();
        //设置定位监听
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                location = aMapLocation;
                // Each update overwrites location and then requests a stop, so the client is meant
                // to deliver one fix rather than repeat every 2000 ms.
                stopLocation();
            }
        });
        //设置为高精度定位模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        locationOption.setInterval(2000);
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client is stopped, destroyed and nulled here, which is why stopLocation reads the
        // field only once.
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        if(null != locationOption){
            locationOption = null;
        }
    }

    private void stopLocation(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Read once, as onDestroy may null the field while this thread runs.
                AMapLocationClient client = locationClient;
                if (client != null) {
                    client.stopLocation();
                }
            }
        }).start();
    }
}
