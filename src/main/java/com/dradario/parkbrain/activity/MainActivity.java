/*
 * Hosts the home screen: MainFragment is pushed into the container, and the toolbar opens a
 * navigation drawer whose header shows the current user's avatar, name and balance. Drawer entries
 * open the wallet, arrears, parking records, about and settings screens. After confirmation,
 * logout clears stored credentials and user data and returns to VerificationActivity. Each
 * onResume refreshes the header. While preferences report an open parking session, it also
 * requests the latest parking record under request type 5, and a successful reply shows that
 * record in a LastTripPopup.
 */
package com.dradario.parkbrain.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dradario.library.statusbar.StatusBarHelper;
import com.dradario.parkbrain.R;
import com.dradario.parkbrain.activity.base.BaseActivity;
import com.dradario.parkbrain.frament.MainFragment;
import com.dradario.parkbrain.manage.DriverPreferences;
import com.dradario.parkbrain.manage.UserManager;
import com.dradario.parkbrain.manage.util.DialogUtils;
import com.dradario.parkbrain.network.ResponseHelper;
import com.dradario.parkbrain.request.ParkingReq;
import com.dradario.parkbrain.response.Result;
import com.dradario.parkbrain.response.base.BaseResp;
import com.dradario.parkbrain.vo.ParkingRecordsVo;
import com.dradario.parkbrain.vo.UserVo;
import com.dradario.parkbrain.widget.LastTripPopup;

import retrofit2.Response;

public class MainActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_balance)
    TextView tvBalance;

    private ActionBarDrawerToggle drawerToggle;

    /**
     * With CLEAR_TOP, an existing MainActivity in the task has the activities above it closed
     * instead of a second copy being added.
     */
    public static final void start(Activity from){
        Intent intent = new Intent(from,MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        from.startActivity(intent);
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected int getContainerId() {
        return R.id.container;
    }

    @Override
    protected void onPreInit() {
        // ADJUST_PAN pans the window to keep the focused input visible instead of resizing the
        // layout when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void initContentContainer() {
        super.initContentContainer();
        initToolbar();
        // The navigation click later casts currentFragment to MainFragment, so this is the
        // fragment expected in the container.
        pushFragment(MainFragment.class,null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUserInfo();
        DriverPreferences preferences = DriverPreferences.getInstance(this);
        // The request is made only while the parking flag is set; showParkingRecords clears the
        // flag once a record arrives, so later resumes stop asking.
        if(preferences.isParking()){//处于停车状态，调接口
            ParkingReq.getInstance().getLatestParking(this,5);
        }
    }

    /** 初始化Toolbar */
    private void initToolbar(){
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);//禁用返回按钮
        drawerToggle = new ActionBarDrawerToggle(this,mDrawerLayout,
                mToolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(drawerToggle);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState runs after state restore so the toggle matches the drawer. The icon and click
        // listener are set afterwards, replacing the toggle's own icon and handler.
        drawerToggle.syncState();
        mToolbar.setNavigationIcon(R.drawable.ic_me);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer only if it is closed; in either case the fragment's keyboard is
                // hidden.
                if (!mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                }
                MainFragment fragment = (MainFragment) currentFragment;
                if(fragment != null){
                    fragment.hideKeyboard();
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // ActionBarDrawerToggle needs configuration changes forwarded to stay in step.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @OnClick(R.id.rl_header)
    void onHeaderClick(){
        startActivity(new Intent(getHostActivity(), SettingsActivity.class));
    }

    @OnClick(R.id.ll_my_wallet)
    void onMyWalletClick(){
        MyWalletActivity.start(getHostActivity(),null);
    }

    @OnClick(R.id.ll_query_arrears)
    void onQueryArrearsClick(){
        QueryArrearsActivity.start(getHostActivity());
    }

    @OnClick(R.id.ll_parking_records)
    void onParkingRecordsClick(){
        ParkingRecordsActivity.start(getHostActivity());
    }

    @OnClick(R.id.ll_about_us)
    void onAboutUsClick(){
        AboutUsActivity.start(getHostActivity());
    }

    @OnClick(R.id.btn_logout)
    void onLogoutClick(){
        DialogUtils.showConfirmDialogRes(getHostActivity(), R.string.exit_prompt, new DialogUtils.DialogCallback() {
            @Override
            public void onConfirm() {
                logout();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**退出登录*/
    private void logout(){
        // An exitApp broadcast goes out first. The stored user id and token are then set to empty
        // strings and the saved user is cleared. Only after that is VerificationActivity opened
        // and this screen finished.
        Intent intent = new Intent();
        intent.setAction("exitApp");
        getHostActivity().sendBroadcast(intent);//退出APP
        DriverPreferences.getInstance(getHostActivity()).setUserId("");//清除用户id
        DriverPreferences.getInstance(getHostActivity()).setToken("");//清除token
        UserManager userManager = UserManager.getInstance(getHostActivity());
        userManager.clearUser();//清除用户信息
        VerificationActivity.start(getHostActivity(),false);//跳转验证码页面
        getHostActivity().finish();
    }

    public void refreshUserInfo(){
        // With no current user, the avatar and name keep their old content, but the balance is
        // still rewritten from preferences.
        UserVo userVo = getAppContext().getCurrentUser();
        if(userVo != null){
            if(!TextUtils.isEmpty(userVo.avatar)){
                Glide.with(getHostActivity())
                        .load(userVo.avatar)
                        .into(ivAvatar);
            }
            // The real name wins and the phone is the fallback; if both are empty, the name view
            // keeps its previous text.
            if(!TextUtils.isEmpty(userVo.truename)){
                tvName.setText(userVo.truename);
            }
            else if(!TextUtils.isEmpty(userVo.phone)){
                tvName.setText(userVo.phone);
            }
        }
        // The balance comes from preferences rather than the user object, with 元 appended: a
        // stored "12.50" shows as "12.50元".
        tvBalance.setText(TextUtils.concat(DriverPreferences.getInstance(getHostActivity()).getUserBalance(),"元"));
    }

    @Override
    public void onResponse(int requestType, Result result, Response<? extends BaseResp> response) {
        try{
            // Type 5 matches the getLatestParking call in onResume; any exception while reading
            // the body is swallowed.
            if(5 == requestType){//停车记录
                if(ResponseHelper.checkResponse(getHostActivity(),response)) {
                    ParkingRecordsVo parkingRecord = (ParkingRecordsVo) response.body().data;
                    showParkingRecords(parkingRecord);
                }
            }
        }catch (Exception e){

        }
    }

    public void showParkingRecords(ParkingRecordsVo parkingRecord){
        // A null record changes nothing, so the parking flag stays set and the next resume asks
        // again.
        if(parkingRecord != null){
            new LastTripPopup(getHostActivity()).bindRecord(parkingRecord).show();
            DriverPreferences.getInstance(getHostActivity()).setParking(false);
        }
    }

    @Override
    protected void applyStatusBarTint() {
        StatusBarHelper.applyTint(this,true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back first closes an open drawer and consumes the key; otherwise the default handling
        // applies.
        if(keyCode == KeyEvent.KEYCODE_BACK && mDrawerLayout.isDrawerOpen(GravityCompat.START)){
            mDrawerLayout.closeDrawer(GravityCompat.START);
            result = true;
        }
        else{
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
