/*
 * Base for title-less progress dialogs whose window is built inside the constructor. It inflates
 * the subclass layout, sets the width to 90% of the screen, blocks cancelling by an outside touch,
 * then calls the onInit hook.
 */
package com.dradario.parkbrain.widget.loading;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseProgressDialog extends Dialog {

    protected abstract int getLayoutResId();

    public BaseProgressDialog(Context context, int theme) {
        super(context, theme);
        setupWindow(context);
    }

    protected void setupWindow(Context context) {
        // The feature request has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A zero or negative id skips inflation.
        if (getLayoutResId() > 0) {
            setContentView(getLayoutResId());
        }

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        Window window = getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        // Integer math: a screen 1080 px wide gives 972 px.
        lp.width = dm.widthPixels * 9 / 10;
        window.setAttributes(lp);

        setCanceledOnTouchOutside(false);
        onInit(context);
    }


    protected void onInit(Context context) {
    }
}
