/*
 * Dialog shell with a close button and an empty content frame that subclasses or callers fill.
 * setupWindow applies the layout, stretches the window to the full screen width and then calls
 * onInit, which finds the close button and the frame. Content added afterwards through
 * addContentView or addContentLayout fills the frame's width. Tapping outside never cancels the
 * dialog.
 */
package com.dradario.parkbrain.widget;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.widget.loading.BaseProgressDialog;

/**
 * 弹窗
 */
public class PopupDialog extends BaseProgressDialog {

    private ImageView closeView;
    private FrameLayout contentContainer;

    public PopupDialog(Context context) {
        this(context, R.style.AlertDialog);
    }

    public PopupDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_pop;
    }

    @Override
    protected void setupWindow(Context context) {
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getLayoutResId() > 0) {
            setContentView(getLayoutResId());
        }

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Only the width is set; the height keeps the window's own value.
        layoutParams.width = dm.widthPixels;
        window.setAttributes(layoutParams);

        setCanceledOnTouchOutside(false);

        // onInit runs after setContentView, so its view lookups find the layout's views.
        onInit(context);
    }

    @Override
    protected void onInit(Context context) {
        closeView = (ImageView) findViewById(R.id.iv_close);
        contentContainer = (FrameLayout) findViewById(R.id.fl_content);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * The argument is ignored, so no caller, the base class included, can turn on cancelling by an
     * outside touch.
     */
    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(false);
    }

    public PopupDialog addContentView(View view) {
        if (view != null) {
            // Views added more than once stack over each other in the frame, each at full width
            // and its own height.
            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentContainer.addView(view, layoutParams);
        }

        return this;
    }

    public PopupDialog addContentLayout(@LayoutRes int layoutResId) {
        // Because it is inflated without a parent, the root's own layout params are dropped and
        // replaced by those set in addContentView.
        View contentView = LayoutInflater.from(getContext()).inflate(layoutResId, null, false);
        return addContentView(contentView);
    }
}
