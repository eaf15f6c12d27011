/*
 * Small, square, translucent spinner dialog. Its setupWindow override inflates the layout, finds
 * the platform progress bar and sizes the window to one third of the screen width on both sides at
 * 0.7 alpha.
 */
package com.dradario.parkbrain.widget.loading;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.dradario.parkbrain.R;

public class DefaultProgressDialog extends BaseProgressDialog{

    @Override
    protected int getLayoutResId() {
        return R.layout.default_progress_dialog;
    }

    /**
     * Assigned in setupWindow during the superclass constructor; having no initializer lets that
     * value survive the constructor.
     */
    ProgressBar progressBar;


    public DefaultProgressDialog(Context context) {
        super(context, R.style.MaterialProgressDialog);

    }

    /**
     * Adjust parameters here, you can override the property of window
     * @param context Context
     */
    @Override
    protected void setupWindow(Context context) {
        // Replaces the base setup entirely, including its 90% width, and does not call onInit.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutResId());

        progressBar = (ProgressBar) findViewById(android.R.id.progress);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.alpha = 0.7f;
        // Integer division: a screen 1080 px wide gives a 360 x 360 px window.
        int width = dm.widthPixels/3;
        lp.width = width;
        lp.height = width;
        w.setAttributes(lp);

        setCanceledOnTouchOutside(false);
    }


}
