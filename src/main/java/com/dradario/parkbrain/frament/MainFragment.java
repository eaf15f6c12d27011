/*
 * Drives the home screen where a driver types a six-character berth number to start parking. On
 * setup it sends request 3; if the reply carries a parking record it opens that order, otherwise
 * it sends request 9 (arrears) and request 8 (user info, which refreshes the stored balance). When
 * the number view reports completion, a non-zero stored balance leads to request 4, whose result
 * codes map to prompt dialogs or, on success, to a new order. A chained animation reveals the car,
 * marker, triangle and input row once layout has measured the car, and the help text's phone part
 * leads to a call prompt.
 */
package com.dradario.parkbrain.frament;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dradario.library.permission.request.PermissionRequest;
import com.dradario.library.util.AppUtils;
import com.dradario.library.util.ResourceUtils;
import com.dradario.parkbrain.R;
import com.dradario.parkbrain.activity.MainActivity;
import com.dradario.parkbrain.activity.MyWalletActivity;
import com.dradario.parkbrain.activity.ParkingOrderActivity;
import com.dradario.parkbrain.activity.QueryArrearsActivity;
import com.dradario.parkbrain.listener.AnimatorEndListener;
import com.dradario.parkbrain.manage.DriverPreferences;
import com.dradario.parkbrain.manage.util.DialogUtils;
import com.dradario.parkbrain.network.ResponseHelper;
import com.dradario.parkbrain.request.ParkingReq;
import com.dradario.parkbrain.request.UserReq;
import com.dradario.parkbrain.response.Result;
import com.dradario.parkbrain.response.base.BaseResp;
import com.dradario.parkbrain.vo.ParkingRecordsVo;
import com.dradario.parkbrain.vo.UserVo;
import com.dradario.parkbrain.widget.PromptDialog;
import com.dradario.parkbrain.widget.SeriesNumberView;
import com.dradario.parkbrain.widget.dialog.TickAlertDialog;

import retrofit2.Response;

/**
 * 主页
 */
public class MainFragment extends CameraPermissionFragment {


    /**
     * Set and cleared by MainFragment$$ViewBinder, which writes these package-visible fields
     * directly, so they are null outside bind/unbind.
     */
    @Bind(R.id.berth_number)
    SeriesNumberView mBerthNumber;
    @Bind(R.id.tv_number_title)
    TextView tvNumberTitle;
    @Bind(R.id.tv_for_help)
    TextView tvForHelp;
    @Bind(R.id.tv_parking_rule)
    TextView tvParkingRule;
    @Bind(R.id.ll_berth_number)
    LinearLayout llBerthNumber;
    @Bind(R.id.iv_car)
    ImageView ivCar;
    @Bind(R.id.iv_point_red)
    ImageView ivPointRed;
    @Bind(R.id.iv_triangle)
    ImageView ivTriangle;

    /**
     * Kept so onStop can cancel the intro animation; null until the first global layout has run.
     */
    private AnimatorSet animatorSet;
    /**
     * Saved when request 4 is sent so the success path builds the new order with the number that
     * was actually sent.
     */
    private String pendingBerthNo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void initView() {
        super.initView();
        setupHelpText();
        addLayoutListener();
    }

    @Override
    protected void initData() {
        super.initData();
        // Any edit hides the parking-rule link; completion checks the balance before any request
        // is made.
        mBerthNumber.setOnNumberChangedListener(new SeriesNumberView.OnNumberChangedListener() {
            @Override
            public void onChanged(String s) {
                tvParkingRule.setVisibility(View.GONE);
            }

            @Override
            public void onCompleted(String number) {
                // startParking repeats this check, so both entry points show the balance dialog
                // instead of sending request 4 when the balance is zero.
                if (hasBalance()) {
                    startParking();
                } else {
                    showInsufficientBalanceDialog();
                }
            }
        });
        // Request id 3 routes the reply to handleParkingResponse in onResponse.
        ParkingReq.getInstance().checkCanParking(this, 3, false);
    }

    private void addLayoutListener() {
        //等布局完成后再开始动画, 此时才能拿到小车的测量宽度
        ivCar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first callback so the animation starts once, not on every later
                // layout pass.
                ivCar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                startCarAnimation();
            }
        });
    }

    /**
     * A null number asks for input, any length other than 6 reports it incomplete (for example
     * "1234"), and only a 6-character number is saved and sent as request 4.
     */
    private void startParking() {
        if (!hasBalance()) {
            showInsufficientBalanceDialog();
            return;
        }

        String code = mBerthNumber.getNumbers();
        if (code == null) {
            showToastRes(R.string.input_berth_number);
        } else if (6 != code.length()) {
            showToastRes(R.string.berth_number_incomplete);
        } else {
            pendingBerthNo = mBerthNumber.getNumbers();
            ParkingReq.getInstance().toParking(this, 4, pendingBerthNo);
        }
    }

    /**
     * Strips commas and truncates to int, so "1,234.50" gives 1234 and counts as balance, while
     * "0.80" gives 0 and counts as none, as does an empty or missing value. A non-numeric string
     * makes parseFloat throw NumberFormatException to the caller.
     */
    private boolean hasBalance() {
        String userBalance = DriverPreferences.getInstance(getActivity()).getUserBalance();
        boolean isEmpty = TextUtils.isEmpty(userBalance) || (int) Float.parseFloat(userBalance.replace(",", "")) == 0;
        return !isEmpty;
    }

    /**
     * Single callback for every request this fragment sends, chosen by requestId: 3 parking check,
     * 4 start parking, 8 user info, 9 arrears lookup.
     */
    @Override
    public void onResponse(final int requestId, Result result, Response<? extends BaseResp> response) {
        try {
            // Empty bodies and expired sessions are handled first, so the branches below can
            // dereference response.body() freely; any exception in them, such as a failed cast of
            // data, is printed and swallowed.
            if (ResponseHelper.isBodyEmpty(response)) {
                showToast(getResources().getString(R.string.request_failed));
                return;
            }
            if (ResponseHelper.handleSessionExpired(getActivity(), response)) {
                return;
            }
            if (3 == requestId) {
                handleParkingResponse(response);
            } else if (4 == requestId) {
                handleParkingError(response);
            } else if (8 == requestId) {
                UserVo vo = (UserVo) response.body().data;
                // The balance is stored before the activity refreshes, so a later hasBalance call
                // sees the new value.
                DriverPreferences.getInstance(getActivity()).setUserBalance(vo.balance);
                getMainActivity().refreshUserInfo();
            } else if (9 == requestId) {
                // Any non-null data counts as an existing arrears order; its content is not read.
                if (null != response.body().data) {
                    showArrearsDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //检查能否停车的结果
    private void handleParkingResponse(Response<? extends BaseResp> response) {
        // Only code "0" is a usable answer; any other code just shows the server message.
        if ("0".equals(response.body().code)) {
            ParkingRecordsVo vo = (ParkingRecordsVo) response.body().data;
            if (null != vo) {//有停车记录时进入订单详情
                ParkingOrderActivity.start(getActivity(), vo, false);
                // Finishing the host activity leaves the order screen on top, so back does not
                // return to this screen.
                getActivity().finish();
            } else {
                //如果data为null则查询是否有欠费订单
                ParkingReq.getInstance().existArrearsOrder(this, 9);
                //检测余额是否为0
                UserReq.getInstance().getUserInfo(this, 8, false);
            }
        } else {
            showToast(response.body().msg);
        }
    }

    /**
     * Maps the request-4 result code to a dialog: 1005 arrears, 1010 balance, 1004 unknown berth,
     * 1013 berth error, 1006 occupied, 1008 no vehicles; 0 opens the new order and any other code
     * shows the server message.
     */
    private void handleParkingError(Response<? extends BaseResp> response) {
        if ("1005".equals(response.body().code)) {
            showArrearsDialog();
        } else if ("1010".equals(response.body().code)) {
            showInsufficientBalanceDialog();
        } else if ("1004".equals(response.body().code)) {
            showBerthNotExistDialog();
        } else if ("1013".equals(response.body().code)) {
            showBerthErrorDialog();
        } else if ("1006".equals(response.body().code)) {
            showBerthOccupiedDialog();
        } else if ("1008".equals(response.body().code)) {
            showNoVehiclesDialog();
        } else if ("0".equals(response.body().code)) {
            // The order screen opens from the dismiss callback, so it waits until the dialog
            // closes; the order carries only pendingBerthNo, and true is passed where the record
            // path passes false.
            new TickAlertDialog(getActivity(), 2000L, new TickAlertDialog.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ParkingRecordsVo vo = new ParkingRecordsVo();
                    vo.parkingNo = pendingBerthNo;
                    ParkingOrderActivity.start(getActivity(), vo, true);
                    getActivity().finish();
                }
            }).show();
        } else {
            showToast(response.body().msg);
        }
    }

    /**
     * Set not cancelable, leaving the pay button as its action.
     */
    private void showArrearsDialog() {
        new PromptDialog.PromptDialogBuilder(getActivity())
                .setMessage(R.string.exist_no_paid_order)
                .setButton(R.string.to_complete_pay, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QueryArrearsActivity.start(getActivity());
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Of the prompts in this class, only this one is set cancelable, so the user can dismiss it
     * and keep the typed number.
     */
    private void showInsufficientBalanceDialog() {
        new PromptDialog.PromptDialogBuilder(getActivity())
                .setMessage(R.string.prompt_insufficient_balance)
                .setButton(R.string.to_recharge, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyWalletActivity.start(getActivity(), null);
                    }
                })
                .setCancelable(true)
                .show();
    }

    /**
     * This and the occupied, no-vehicles and berth-error prompts all lead to resetBerthNumber so a
     * new number can be typed.
     */
    private void showBerthNotExistDialog() {
        new PromptDialog.PromptDialogBuilder(getActivity())
                .setMessage(R.string.berth_number_not_exist)
                .setButton(R.string.enter_again, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetBerthNumber();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void showBerthOccupiedDialog() {
        new PromptDialog.PromptDialogBuilder(getActivity())
                .setMessage(R.string.berth_occupied)
                .setButton(R.string.enter_again, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetBerthNumber();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void showNoVehiclesDialog() {
        new PromptDialog.PromptDialogBuilder(getActivity())
                .setMessage(R.string.no_vehicles)
                .setButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetBerthNumber();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void showBerthErrorDialog() {
        new PromptDialog.PromptDialogBuilder(getActivity())
                .setMessage(R.string.berth_error)
                .setButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetBerthNumber();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * The null check covers a tap arriving after unbind has cleared the field.
     */
    private void resetBerthNumber() {
        if (null != mBerthNumber) {
            mBerthNumber.clear();
            mBerthNumber.showKeyboard();
        }
    }

    private MainActivity getMainActivity() {
        // Throws ClassCastException if the host is not a MainActivity; in onResponse that is
        // caught and printed.
        return (MainActivity) getActivity();
    }

    /**
     * Colours and makes clickable everything from index 8 to the end of the tip, the same range
     * getHelpPhone returns; for a 20-character tip that is characters 8 to 19. A tip shorter than
     * 8 characters makes setSpan throw.
     */
    private void setupHelpText() {
        String help = getHelpTip();
        if (!TextUtils.isEmpty(help)) {
            int end = help.length();
            SpannableString span = new SpannableString(help);
            span.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(getActivity(), R.color.main_txt_color_blue)), 8, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new HelpTextSpan(help), 8, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvForHelp.setText(span);
            // A transparent highlight hides the press colour, and LinkMovementMethod is needed for
            // the span's onClick to fire.
            tvForHelp.setHighlightColor(Color.TRANSPARENT);
            tvForHelp.setMovementMethod(LinkMovementMethod.getInstance());
        }
        TextPaint paint = tvParkingRule.getPaint();
        // setFlags replaces all paint flags with underline alone, which is why anti-aliasing is
        // switched back on next.
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        paint.setAntiAlias(true);//抗锯齿
    }

    private String getHelpTip() {
        return getResources().getString(R.string.help_tip);
    }

    /**
     * The offset 8 must match setupHelpText and openCamera, or the dialed number and the clickable
     * text will differ.
     */
    private String getHelpPhone() {
        String tip = getHelpTip();
        return tip.substring(8, tip.length());
    }


    /**
     * Clicking it opens the call prompt; updateDrawState swaps the default link look for the same
     * blue as the colour span, without underline.
     */
    private class HelpTextSpan extends ClickableSpan {

        String helpText;

        public HelpTextSpan(String helpText) {
            this.helpText = helpText;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ResourceUtils.getColor(getActivity(), R.color.main_txt_color_blue));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            callHelpPhone();
        }
    }

    /**
     * Confirming only requests CALL_PHONE; the number is dialed in openCamera, not here.
     */
    private void callHelpPhone() {
        DialogUtils.showCallDialog(getActivity(), getHelpPhone(), new DialogUtils.DialogCallback() {
            @Override
            public void onConfirm() {
                requestPermission(Manifest.permission.CALL_PHONE);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Dials the help number, taken as the same substring from index 8 as getHelpPhone; a
     * SecurityException from AppUtils.callPhone is ignored, so nothing happens then.
     */
    @Override
    protected void openCamera(PermissionRequest request) {
        String help = getHelpTip();
        String phone = help.substring(8, help.length());
        try {
            AppUtils.callPhone(getActivity(), phone);
        } catch (SecurityException e) {

        }
    }

    /**
     * Called by the binder's debounced listener; the body is empty, so tapping the rule link does
     * nothing.
     */
    @OnClick(R.id.tv_parking_rule)
    void onParkingRuleClick() {
        //停车须知
    }

    /**
     * Plays five animators in sequence, each end listener making the next view visible as its own
     * animation begins: delay 300 ms (the ValueAnimator default), car 1000 ms, marker 500 ms
     * played twice, triangle 500 ms, number row 1000 ms, about 3800 ms in all.
     */
    private void startCarAnimation() {
        //小车动画
        animatorSet = new AnimatorSet();
        ValueAnimator delayAnimator = new ValueAnimator();
        delayAnimator.setFloatValues(0f, 1f);
        delayAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ivCar.setVisibility(View.VISIBLE);
            }
        });

        // Starting translationX at the measured width puts the car one car-width right of its
        // place before it slides in; a width of 0 would give no slide.
        ObjectAnimator carAnimator = ObjectAnimator.ofFloat(ivCar, "translationX",
                ivCar.getMeasuredWidth(), 0);
        carAnimator.setDuration(1000);
        carAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ivPointRed.setVisibility(View.VISIBLE);
            }
        });

        //停车位动画
        ObjectAnimator pointRedAnimator = ObjectAnimator.ofFloat(ivPointRed, "alpha", 0f, 1f);
        pointRedAnimator.setDuration(500);
        // One repeat means the marker fades in twice, restarting from transparent, before the
        // triangle appears.
        pointRedAnimator.setRepeatCount(1);
        pointRedAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ivTriangle.setVisibility(View.VISIBLE);
            }
        });

        ObjectAnimator triangleAnimator = ObjectAnimator.ofFloat(ivTriangle, "alpha", 0f, 1f);
        triangleAnimator.setDuration(500);
        triangleAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                llBerthNumber.setVisibility(View.VISIBLE);
            }
        });

        ObjectAnimator berthNumberAnimator = ObjectAnimator.ofFloat(llBerthNumber, "alpha", 0f, 1f);
        berthNumberAnimator.setDuration(1000);

        animatorSet.playSequentially(delayAnimator, carAnimator, pointRedAnimator, triangleAnimator,
                berthNumberAnimator);
        animatorSet.start();
    }

    @Override
    public void onStop() {
        // Cancelling stops the sequence when the screen is no longer visible; nothing in this
        // class starts it again except a new layout listener added from initView.
        if (null != animatorSet) {
            animatorSet.cancel();
        }
        super.onStop();
    }

    public void hideKeyboard() {
        // Safe to call while the fields are null, for example after unbind.
        if (null != mBerthNumber) {
            mBerthNumber.hideKeyboard();
        }
    }
}
