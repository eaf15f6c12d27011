/*
 * Shows the driver's active parking session and keeps it current: elapsed time, expected cost,
 * berth, address, charge rules and a low-balance notice. The record comes from the launching
 * intent, or from the parking-status request when needRequest is set. That request's reply in
 * onResponse feeds the same showParkingOrder, and pull-to-refresh and the chronometer tick issue
 * the request again. showParkingOrder resets tickCount and the chronometer base, and
 * onChronometerTick adds the two to draw the running duration. A null record sends the user to
 * MainActivity and closes this screen.
 */
package com.dradario.parkbrain.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.NestedScrollView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dradario.library.permission.request.PermissionRequest;
import com.dradario.library.util.AppUtils;
import com.dradario.library.util.DensityUtil;
import com.dradario.library.util.ResourceUtils;
import com.dradario.library.views.ptr.PtrClassicFrameLayout;
import com.dradario.library.views.ptr.PtrDefaultHandler;
import com.dradario.library.views.ptr.PtrFrameLayout;
import com.dradario.library.views.ptr.PtrHandler;
import com.dradario.library.views.ptr.header.MaterialHeader;
import com.dradario.parkbrain.R;
import com.dradario.parkbrain.activity.base.BasePermissionActivity;
import com.dradario.parkbrain.manage.DriverPreferences;
import com.dradario.parkbrain.manage.util.DateFormatUtils;
import com.dradario.parkbrain.manage.util.DialogUtils;
import com.dradario.parkbrain.network.ResponseHelper;
import com.dradario.parkbrain.request.ParkingReq;
import com.dradario.parkbrain.response.Result;
import com.dradario.parkbrain.response.base.BaseResp;
import com.dradario.parkbrain.vo.ParkingRecordsVo;

import retrofit2.Response;

/**
 * @function: 正在停车页
 */
public class ParkingOrderActivity extends BasePermissionActivity implements Chronometer.OnChronometerTickListener {
    @Bind(R.id.tv_parking_time)
    Chronometer tvParkingTime;
    @Bind(R.id.tv_expected_cost)
    TextView tvExpectedCost;
    @Bind(R.id.ll_balance)
    LinearLayout llBalance;
    @Bind(R.id.tv_balance)
    TextView tvBalance;
    @Bind(R.id.tv_to_recharge)
    TextView tvToRecharge;
    @Bind(R.id.tv_charge_period)
    TextView tvChargePeriod;
    @Bind(R.id.tv_charge_rules)
    TextView tvChargeRules;
    @Bind(R.id.tv_berth_number)
    TextView tvBerthNumber;
    @Bind(R.id.tv_address_section)
    TextView tvAddressSection;
    @Bind(R.id.tv_start_time)
    TextView tvStartTime;
    @Bind(R.id.tv_call_for_help)
    TextView tvCallForHelp;
    @Bind(R.id.ptr_frame_layout)
    PtrClassicFrameLayout mPtrFrame;
    @Bind(R.id.scroll_view)
    NestedScrollView mScrollView;

    /**
     * Record passed in by start(), read back in onPreCreate and shown directly when needRequest is
     * false.
     */
    private ParkingRecordsVo parkingRecord;
    /**
     * Ticks counted since the last showParkingOrder; added to the chronometer base to get elapsed
     * seconds, and used to schedule re-checks.
     */
    private int tickCount = 0;
    /**
     * When true, the passed record is ignored at start and the current one is fetched instead.
     */
    private boolean needRequest;

    /**
     * Both extras are read back in onPreCreate under these same keys, so the key names must stay
     * in step; the record itself travels under the "parkingNo" key.
     */
    public static void start(Activity activity, ParkingRecordsVo parkingRecord, boolean needRequest) {
        Intent intent = new Intent(activity, ParkingOrderActivity.class);
        intent.putExtra("needRequest", needRequest);
        intent.putExtra("parkingNo", parkingRecord);
        activity.startActivity(intent);
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_parking_order;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        needRequest = getIntentValue("needRequest");
        parkingRecord = getIntentValue("parkingNo");
    }

    @Override
    protected void initContentContainer() {
        super.initContentContainer();
        setTitleText("正在停车");
        // With the back arrow hidden, leaving this screen goes through the double-press handling
        // in onKeyDown.
        hideLeftButton();
        initRefreshHeader();
        setupHelpText();
        // Marks the driver as parking in preferences whenever this screen is set up; nothing in
        // this file sets the flag back to false.
        DriverPreferences.getInstance(this).setParking(true);
    }

    /**
     * Pull-to-refresh re-runs the parking status check.
     */
    private void initRefreshHeader() {
        final MaterialHeader header = new MaterialHeader(getHostActivity());
        int[] colors = getResources().getIntArray(R.array.ptr_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, DensityUtil.dp2px(15.0F), 0, DensityUtil.dp2px(10.0F));
        header.setPtrFrameLayout(mPtrFrame);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when mScrollView is scrolled to its top, not the content
                // view the frame passes in, so the page scrolls normally until its top is reached.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The header keeps spinning until stopRefresh runs from onResponse once the check
                // answers.
                checkParkingStatus();
            }
        });
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        if (needRequest) {
            checkParkingStatus();
        } else {
            showParkingOrder(parkingRecord);
        }
        tvParkingTime.setOnChronometerTickListener(this);
        // Placeholder text shown until the first tick replaces it with the formatted duration.
        tvParkingTime.setText(R.string.default_time);
    }

    private void checkParkingStatus() {
        // Request type 3 tags this call so that onResponse can recognise its reply.
        ParkingReq.getInstance().checkCanParking(this, 3, false);
    }

    @Override
    public void onResponse(int requestType, Result result, Response<? extends BaseResp> response) {
        try {
            // The refresh header is stopped on every reply, whatever its type or outcome, so a
            // failed check does not leave it spinning.
            stopRefresh();
            if (3 == requestType) {
                if (ResponseHelper.checkResponse(getHostActivity(), response)) {
                    // A response that passes the check but carries null data still reaches
                    // showParkingOrder, which then leaves for MainActivity.
                    showParkingOrder(((ParkingRecordsVo) response.body().data));
                }
            }
        } catch (Exception e) {
            stopRefresh();
            e.printStackTrace();
        }
    }

    private void stopRefresh() {
        if (mPtrFrame != null) {
            // Posting defers refreshComplete to the view's message queue, so it runs on the UI
            // thread after the current work.
            mPtrFrame.post(new Runnable() {
                @Override
                public void run() {
                    // The screen may have been destroyed and unbound since the post.
                    if (mPtrFrame != null) mPtrFrame.refreshComplete();
                }
            });
        }
    }

    /**
     * 展示停车详情
     */
    private void showParkingOrder(ParkingRecordsVo parkingRecord) {
        if (null == parkingRecord) {
            MainActivity.start(getHostActivity());
            finish();
        } else {
            // Stopping and zeroing tickCount before setting the base restarts the count from the
            // new record's duration; without the reset, ticks from the earlier record would be
            // added on top.
            tvParkingTime.stop();
            tickCount = 0;
            tvParkingTime.setBase(parkingRecord.durationSeconds);
            tvParkingTime.start();
            // The stored amounts may contain thousands separators, so commas are removed before
            // parsing: "1,250.00" becomes 1250.0.
            float balance = Float.parseFloat(DriverPreferences.getInstance(getHostActivity()).getUserBalance().replace(",", ""));
            float cost = Float.parseFloat(parkingRecord.cost.replace(",", ""));
            // Float.compare gives 1 only when cost is greater than balance, so the balance row
            // appears only then: cost 12.5 against balance 8.0 shows it, and equal amounts hide
            // it.
            setBalanceVisible(Float.compare(cost, balance) >= 1);
            //收费规则
            String rule = parkingRecord.parkingRule;
            // An empty rule shows just the start and end times joined by "-"; otherwise the rule
            // follows in full-width brackets.
            if (TextUtils.isEmpty(rule)) {
                tvChargePeriod.setText(TextUtils.concat(parkingRecord.startParkingChargingTime, "-", parkingRecord.endParkingChargingTime));
            } else {
                tvChargePeriod.setText(TextUtils.concat(parkingRecord.startParkingChargingTime, "-", parkingRecord.endParkingChargingTime,
                        "（", parkingRecord.parkingRule, "）"));
            }
            tvChargeRules.setText(parkingRecord.parkingChargeRule);
            tvExpectedCost.setText(TextUtils.concat(parkingRecord.cost, "元"));
            tvBerthNumber.setText(parkingRecord.parkingNo);
            tvAddressSection.setText(TextUtils.concat(parkingRecord.sectionName, " ", parkingRecord.roadName));
            tvStartTime.setText(DateFormatUtils.formatDateTime(parkingRecord.startParkingTime));
        }
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // Each tick is about one second, so the base plus the ticks since the last reset gives
        // elapsed seconds: base 600 after 65 ticks is 665, shown as 00:11:05.
        long time = ++tickCount + tvParkingTime.getBase();
        tvParkingTime.setText(formatDuration(time));
        // Re-checks on ticks 30, 40, 50 and so on, every ten seconds after the first thirty; a
        // reply with no record then sends the user to MainActivity.
        if (tickCount >= 30 && (tickCount % 10 == 0)) {
            checkParkingStatus();
        }
    }

    /**
     * Formats whole seconds as hh:mm:ss, padding any part below 10 with a zero: 3725 gives
     * 01:02:05. Hours of 100 or more print in full, so 360000 gives 100:00:00.
     */
    private String formatDuration(long duration) {
        StringBuilder builder = new StringBuilder();
        if (duration / 3600 <= 9) {
            builder.append("0");
        }
        builder.append(duration / 3600).append(":"); // 小时
        if ((duration % 3600) / 60 <= 9) {
            builder.append("0");
        }
        builder.append((duration % 3600) / 60).append(":"); // 分钟
        if ((duration % 3600) % 60 <= 9) {
            builder.append("0");
        }
        builder.append((duration % 3600) % 60); // 秒
        return builder.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field may already have been cleared by unbinding, hence the null check before
        // stopping the ticks.
        if (tvParkingTime != null) {
            tvParkingTime.stop();
        }
    }

    /**
     * Time of the last back press that only showed the exit hint; starting at 0 makes the first
     * press always show it.
     */
    long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second press within one second finishes the screen; otherwise the hint shows and
            // the timer restarts. Presses at 0 ms and 800 ms finish, but presses at 0 ms and 1500
            // ms show the hint twice. Returning true keeps the default back handling from running.
            if (System.currentTimeMillis() - lastBackPressTime > 1000) {
                showToastRes(R.string.exit_tips);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.tv_to_recharge)
    void toRecharge() {
        MyWalletActivity.start(getHostActivity(), null);
    }

    /**
     * 处理拨号提示
     */
    private void setupHelpText() {
        String helpTip = getHelpTipText();
        if (!TextUtils.isEmpty(helpTip)) {
            // The first eight characters stay plain, and index 8 to the end is coloured and made
            // tappable. getHelpPhoneNumber cuts the same range, so both must change together.
            int start = 8;
            int end = helpTip.length();
            SpannableString spannableString = new SpannableString(helpTip);
            spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(getHostActivity(), R.color.main_txt_color_blue)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new CallHelpSpan(helpTip), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCallForHelp.setText(spannableString);
            // A transparent highlight keeps the tapped span from flashing, and LinkMovementMethod
            // is what delivers taps to the ClickableSpan.
            tvCallForHelp.setHighlightColor(Color.TRANSPARENT);
            tvCallForHelp.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Tappable part of the help line; it is drawn blue without an underline and opens the call
     * confirmation when tapped.
     */
    private class CallHelpSpan extends ClickableSpan {
        String helpText;

        public CallHelpSpan(String helpText) {
            this.helpText = helpText;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces the default link look, so the span matches the blue of the foreground span
            // and has no underline.
            ds.setColor(ResourceUtils.getColor(getHostActivity(), R.color.main_txt_color_blue));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            callHelpline();
        }
    }

    private String getHelpTipText() {
        return getResources().getString(R.string.help_tip);
    }

    private void callHelpline() {
        // The dialog shows the number; the call starts only after the user confirms and the
        // permission is granted.
        DialogUtils.showConfirmDialog(getHostActivity(), getHelpPhoneNumber(), new DialogUtils.DialogCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                // The call itself is made in onPermissionGranted, once CALL_PHONE is granted.
                requestPermission(Manifest.permission.CALL_PHONE);
            }
        });
    }

    @Override
    protected void onPermissionGranted(PermissionRequest request) {
        try {
            // A SecurityException from placing the call is caught and dropped, so the screen stays
            // as it is.
            AppUtils.callPhone(getHostActivity(), getHelpPhoneNumber());
        } catch (SecurityException e) {

        }
    }

    private String getHelpPhoneNumber() {
        String helpTipText = getHelpTipText();
        // Returns the text after the first eight characters, the same part that setupHelpText
        // makes tappable.
        return helpTipText.substring(8, helpTipText.length());
    }

    private void setBalanceVisible(boolean show) {
        if (show) {
            llBalance.setVisibility(View.VISIBLE);
            // The balance is shown as stored, commas included, followed by 元，.
            tvBalance.setText(TextUtils.concat(DriverPreferences.getInstance(getHostActivity()).getUserBalance(), "元，"));
        } else {
            llBalance.setVisibility(View.GONE);
        }
    }
}
