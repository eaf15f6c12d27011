/*
 * Lets the user enter a mobile number, accept an agreement and request a verification code, then
 * hands off to the login screen. A text watcher groups the number as 3-4-4 digits and mirrors it
 * in a display label. Together with the checkbox listener, it enables sending only for a valid
 * number with the box ticked. The reply to request code 1 opens LoginActivity for result 101, and
 * an OK result finishes this screen. A burst of logo taps opens a dialog that changes the server
 * base URL.
 */
package com.dradario.parkbrain.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dradario.library.statusbar.StatusBarHelper;
import com.dradario.library.util.PhoneUtil;
import com.dradario.library.util.ResourceUtils;
import com.dradario.parkbrain.ApiHeaders;
import com.dradario.parkbrain.AppContext;
import com.dradario.parkbrain.R;
import com.dradario.parkbrain.activity.base.BaseAnalyticsActivity;
import com.dradario.parkbrain.listener.DebouncedClickListener;
import com.dradario.parkbrain.listener.SimpleTextWatcher;
import com.dradario.parkbrain.manage.DriverPreferences;
import com.dradario.parkbrain.network.ResponseHelper;
import com.dradario.parkbrain.request.UserReq;
import com.dradario.parkbrain.response.Result;
import com.dradario.parkbrain.response.base.BaseResp;
import com.dradario.parkbrain.widget.IpAddressDialogFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

/**
 * Description:验证码
 * <p>
 */
public class VerificationActivity extends BaseAnalyticsActivity {
    @Bind(R.id.iv_logo)
    ImageView ivLogo;
    @Bind(R.id.tv_app_name)
    TextView tvAppName;
    @Bind(R.id.et_mobile)
    EditText etMobile;
    @Bind(R.id.tv_display_input)
    TextView tvDisplayInput;
    @Bind(R.id.chk_agreement)
    CheckBox chkAgreement;
    @Bind(R.id.tv_agreement)
    TextView tvAgreement;
    @Bind(R.id.btn_send_auth_code)
    TextView btnSendAuthCode;

    public static void start(Activity context, boolean isSwitch) {
        Intent intent = new Intent(context, VerificationActivity.class);
        intent.putExtra("isSwitch", isSwitch);
        context.startActivity(intent);
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_verification;
    }

    @Override
    protected void initContentContainer() {
        super.initContentContainer();

        // 初始化view
        boolean isSwitch = getIntentValue("isSwitch");
        // getIntentValue result is unboxed straight to boolean, so this screen expects to be opened
        // through start(), which always puts the extra.
        tvAppName.setText(isSwitch ? R.string.switch_account : R.string.app_name);
        // Stays disabled until a listener finds a valid number and a checked box.
        setSendButtonEnabled(false);
        setupAgreementText();
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();

        // 监听输入变化
        etMobile.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The number is checked with spaces removed, so a formatted "159 0000 0000" is
                // validated as "15900000000".
                setSendButtonEnabled(!TextUtils.isEmpty(s) && PhoneUtil.isMobile(s.toString().replaceAll(" ", "").trim()) && chkAgreement.isChecked());
                // setText inside this call fires the watcher again with count equal to the whole
                // new length. That count matches neither branch, so the nesting stops after one
                // level and the enable state and label are recomputed for the reformatted text.
                handleMobileInput(s, count);
                if (!TextUtils.isEmpty(s)) {
                    if (tvDisplayInput.getVisibility() != View.VISIBLE) {
                        tvDisplayInput.setVisibility(View.VISIBLE);
                    }
                    tvDisplayInput.setText(etMobile.getText());
                } else {
                    if (View.GONE != tvDisplayInput.getVisibility()) {
                        tvDisplayInput.setVisibility(View.GONE);
                    }
                    tvDisplayInput.setText("");
                }
            }
        });
        // 同意协议
        chkAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setSendButtonEnabled(isChecked && !TextUtils.isEmpty(getInputMobile()) && PhoneUtil.isMobile(getInputMobile()));
            }
        });
        // 发送验证码
        btnSendAuthCode.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                requestAuthCode();
            }
        });
    }

    // 处理输入手机号
    private void handleMobileInput(CharSequence text, int count) {
        // count is how many characters were just inserted: 1 means one typed digit and 0 a
        // deletion. Pastes and this method's own setText calls have larger counts and are left
        // alone.
        if (count == 1) {
            // Typing the fourth character, as in "1590", rewrites it as "159 0" with the cursor at
            // 5, after the digit.
            if (text.length() == 4) {// 159 0
                etMobile.setText(text.subSequence(0, text.length() - 1) + " " + text.subSequence(text.length() - 1, text.length()));
                etMobile.setSelection(5);
            }
            // At length 9, as in "159 00000", the second space gives "159 0000 0" with the cursor
            // at 10.
            if (text.length() == 9) {// 159 0000 0
                etMobile.setText(text.subSequence(0, text.length() - 1) + " " + text.subSequence(text.length() - 1, text.length()));
                etMobile.setSelection(10);
            }
        } else if (count == 0) {
            // Deleting back to length 4 leaves a trailing space, as in "159 ". That gives "159"
            // with the cursor at 3, and likewise "159 0000 " becomes "159 0000" at 8.
            if (text.length() == 4) {// 159 0
                etMobile.setText(text.subSequence(0, text.length() - 1));
                etMobile.setSelection(3);
            }
            if (text.length() == 9) {// 159 0000 0
                etMobile.setText(text.subSequence(0, text.length() - 1));
                etMobile.setSelection(8);
            }
        }
    }

    // 协议
    private void setupAgreementText() {
        // 解析协议文本
        String agreementStr = getResources().getString(R.string.agreement);
        // The resource must contain 《, because the span runs from its first occurrence to the end
        // and an index of -1 is rejected by setSpan.
        if (!TextUtils.isEmpty(agreementStr)) {
            int total = agreementStr.length();
            int index = agreementStr.indexOf("《");
            SpannableString agreement = new SpannableString(agreementStr);
            agreement.setSpan(new AgreementSpan(agreementStr), index, total, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvAgreement.setText(agreement);
            tvAgreement.setHighlightColor(Color.TRANSPARENT);
            // LinkMovementMethod is what routes taps on the text to the span's onClick. The
            // transparent highlight above hides the press color.
            tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    // 设置发送按钮状态
    private void setSendButtonEnabled(boolean isEnabled) {
        btnSendAuthCode.setEnabled(isEnabled);
        // Enabling also hides the keyboard, so it closes as soon as a valid number meets a checked
        // box.
        if (isEnabled) {
            hideKeyboard();
            btnSendAuthCode.setTextColor(ResourceUtils.getColor(this, R.color.white));
        } else {
            btnSendAuthCode.setTextColor(ResourceUtils.getColor(this, R.color.disabled_text_color));
        }
    }

    // 获取验证码
    private void requestAuthCode() {
        String mobile = getInputMobile();
        UserReq.getInstance().getAuthCode(this, 1, mobile);
    }

    @Override
    public void onResponse(int requestCode, Result result, Response<? extends BaseResp> response) {
        try {
            if (requestCode == 1) {
                // Only a response accepted by ResponseHelper opens the login screen with the
                // space-stripped number. Request code 101 ties its result back to
                // onActivityResult, and any exception here is printed and dropped.
                if (ResponseHelper.checkResponse(getHostActivity(), response)) {
                    LoginActivity.start(getHostActivity(), getInputMobile(), 101);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取输入手机号
    private String getInputMobile() {
        return etMobile.getText().toString().replaceAll(" ", "").trim();
    }

    /**
     * Draws the agreement title in the main blue without an underline and opens AgreementActivity
     * on tap.
     */
    private class AgreementSpan extends ClickableSpan {
        String agreementText;

        public AgreementSpan(String agreementText) {
            this.agreementText = agreementText;
        }

        @Override
        public void updateDrawState(TextPaint ds) {// 改变文字颜色
            ds.setColor(ResourceUtils.getColor(getHostActivity(), R.color.main_txt_color_blue));
            ds.setUnderlineText(false); //去掉下划线
        }

        @Override
        public void onClick(View widget) {
            AgreementActivity.start(getHostActivity());
        }
    }

    /**
     * Tap counter and time of the previous logo tap, used to detect the rapid sequence that opens
     * the server dialog.
     */
    private int clickCount = 0;
    private long lastClickTime = 0;

    @OnClick(R.id.iv_logo)
    void onLogoClick() {
        // The very first tap sets the time to now, so its gap is 0. A gap over 500 ms resets the
        // count to 0; otherwise the count grows by one. From a fresh start, seven quick taps reach
        // 7 and open the dialog; later, a slow tap resets the count, so eight taps are needed.
        if (lastClickTime == 0) {
            lastClickTime = System.currentTimeMillis();
        }
        if (System.currentTimeMillis() - lastClickTime > 500) {
            clickCount = 0;
        } else {
            clickCount++;
        }
        lastClickTime = System.currentTimeMillis();
        if (clickCount > 6) {
            clickCount = 0;
            String address = "http://192.168.0.226:9080/";
            if ("http://192.168.0.226:9080/".startsWith("http://")) {
                address = "http://192.168.0.226:9080/".substring(7);
            }
            if (address.endsWith("/")) {
                address = address.substring(0, address.length() - 1);
            }
            // The dialog is built once and reused, so its default text and listeners stay as first
            // created.
            if (confirmDialog == null) {
                confirmDialog = new IpAddressDialogFragment.IpDialogBuilder(getHostActivity())
                        .setDefaultText(address)
                        .setPositiveButton("确定", R.color.main_blue, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String address = view.getTag().toString();
                                if (isValidIpAddress(address)) {
                                    String ip = "";
                                    if (!address.startsWith("http://")) {
                                        ip = "http://" + address;
                                    }
                                    if (!address.endsWith("/")) {
                                        ip = ip + "/";
                                    }
                                    saveServerAddress(ip);
                                    showToastText("成功设置IP:" + ip);
                                    confirmDialog.dismiss();
                                } else {
                                    showToastText("IP地址格式不对，请重新输入");
                                }
                            }
                        })
                        .setNegativeButton("线上", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                saveServerAddress("https://api.backend.example/");
                            }
                        }).create();
            }
            confirmDialog.show(getSupportFragmentManager(), "");
        }
    }

    private IpAddressDialogFragment confirmDialog;

    private boolean isValidIpAddress(String value) {

        String ipv4 = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
        String regex = ipv4 + ":" + "\\d+";

        Pattern pattern = Pattern.compile(regex);

        Matcher m = pattern.matcher(value);

        return m.matches();
    }

    private void saveServerAddress(String address) {
        DriverPreferences.getInstance(getHostActivity()).setIpAddress(address);
        ApiHeaders.BASE_URL = address;
        AppContext.getInstance().setBaseUrl(ApiHeaders.BASE_URL);
    }

    @Override
    protected void applyStatusBarTint() {
        StatusBarHelper.setStatusBarMode(getHostActivity(), true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // 101 is the code LoginActivity was started with in onResponse; when it reports OK,
            // this screen closes too.
            if (requestCode == 101) {
                getHostActivity().finish();
            }
        }
    }
}
