/*
 * Dialog that shows an animated success tick. The first display inflates the layout, looks up the
 * success and progress frames, hands the progress wheel to a ProgressWheelUpdater and starts the
 * two mask animations. onStart then plays the modal-in animation on the content view along with
 * the tick and bow animations. A delay passed to the second constructor makes show() schedule a
 * dismiss on the content view, followed by a call to this class's own dismiss listener. Every
 * animation object is loaded once in the constructor and reused on later displays.
 */
package com.dradario.parkbrain.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import com.dradario.parkbrain.R;

/**
 * 对号提示框
 *
 */
public class TickAlertDialog extends Dialog {
    //显示时间（自动关闭）
    private long autoDismissDelay = 0;
    //对号控件
    private SuccessTickView successTick;
    //左mask布局
    private View maskLeft;
    //右mask布局
    private View maskRight;
    //进度布局
    private FrameLayout progressDialog;
    //成功布局
    private FrameLayout successFrame;
    //进度滚动控件
    private ProgressWheelUpdater progressUpdater;
    //开场翻转动画
    private Animation bowAnimation;
    //开场左右自适应动画
    private AnimationSet maskAnimation;
    //开场背景显示动画
    private AnimationSet modalInAnimation;
    //关闭背景显示透明度动画
    private AnimationSet modalOutAnimation;
    //关闭淡出动画
    private Animation fadeOutAnimation;
    //背景布局
    private View contentView;
    //关闭监听
    private OnDismissListener dismissListener;

    public TickAlertDialog(Context context) {
        super(context, R.style.SweetAlertDialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        // Created here so the wheel settings exist before onCreate attaches the actual wheel.
        progressUpdater = new ProgressWheelUpdater(context);

        bowAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.success_bow_roate);
        // The cast needs a set as the resource's root; animateIn uses its first child for the left
        // mask and its second for the right.
        maskAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.success_mask_layout);
        modalInAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.modal_in);
        modalOutAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.modal_out);
        modalOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the whole content root once the out animation finishes.
                contentView.setVisibility(View.GONE);
            }
        });

		/*
         * Fade out the dialog
		 */
        fadeOutAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Lowers the window alpha from 1 to 0 over 120 ms; halfway through,
                // interpolatedTime 0.5 gives an alpha of 0.5.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(params);
            }
        };
        this.fadeOutAnimation.setDuration(120);
    }

    public TickAlertDialog(Context context, long autoDismissDelay, OnDismissListener dismissListener) {

        this(context);

        // A zero or negative delay means show() posts no auto-dismiss; the value is in
        // milliseconds.
        this.autoDismissDelay = autoDismissDelay;
        this.dismissListener = dismissListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tick_alert);

        // The content root is both the target of the modal animations and the view the
        // auto-dismiss is posted to.
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        successFrame = (FrameLayout) findViewById(R.id.success_frame);
        progressDialog = (FrameLayout) findViewById(R.id.progress_dialog);

        successTick = (SuccessTickView) successFrame.findViewById(R.id.success_tick);
        maskLeft = successFrame.findViewById(R.id.mask_left);
        maskRight = successFrame.findViewById(R.id.mask_right);

        progressUpdater.setWheel((ProgressWheel) findViewById(R.id.progressWheel));

        // Passing true skips the reset and the tick, so only the success frame is revealed and the
        // masks start; onStart plays the tick.
        animateIn(true);
    }

    @Override
    public void show() {
        super.show();
        // contentView is set only in onCreate, which Dialog.show() runs on the first display, so
        // this check must come after super.show().
        if (autoDismissDelay > 0 && contentView != null) {
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The listener runs after dismiss(), on the UI thread that handles the content
                    // view's posted runnables.
                    TickAlertDialog.this.dismiss();
                    if (dismissListener != null) {
                        dismissListener.onDismiss(TickAlertDialog.this);
                    }
                }
            }, autoDismissDelay);
        }
    }

    /**
     * Hides both frames and clears the animations on the tick and both masks, so a replay starts
     * from the beginning.
     */
    private void resetViews() {
        this.successFrame.setVisibility(View.GONE);
        this.progressDialog.setVisibility(View.GONE);

        this.successTick.clearAnimation();
        this.maskLeft.clearAnimation();
        this.maskRight.clearAnimation();
    }

    private void playSuccessAnimation() {
        successTick.playTickAnimation();
        maskRight.startAnimation(bowAnimation);
    }

    /**
     * With false, the views are reset first and the tick plays here as well; it returns early if
     * onCreate has not yet set contentView.
     */
    private void animateIn(final boolean isShowAnimate) {
        if (contentView == null) {
            return;
        }

        if (!isShowAnimate) {
            resetViews();
        }

        successFrame.setVisibility(View.VISIBLE);

        maskLeft.startAnimation(maskAnimation.getAnimations().get(0));
        maskRight.startAnimation(maskAnimation.getAnimations().get(1));

        if (!isShowAnimate) {
            playSuccessAnimation();
        }
    }

    @Override
    protected void onStart() {
        // onStart runs each time the dialog starts, so the enter animation and the tick replay on
        // every show.
        this.contentView.startAnimation(modalInAnimation);
        playSuccessAnimation();
    }

    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }
}
