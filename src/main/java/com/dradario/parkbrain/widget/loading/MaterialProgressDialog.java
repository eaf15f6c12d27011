/*
 * Wide, translucent progress dialog with a message line. Its setupWindow override inflates the
 * layout and finds the platform progress and message views. It then sets the window to 80% of the
 * screen width, takes the height from a dimension resource and sets alpha to 0.7.
 */
package com.dradario.parkbrain.widget.loading;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradario.parkbrain.R;

public class MaterialProgressDialog extends BaseProgressDialog {

    @Override
    protected int getLayoutResId() {
        return R.layout.material_progress_dialog;
    }

    /**
     * Both views are found during the superclass constructor, and having no initializers keeps
     * those values after it returns.
     */
    TextView messageView;
    ProgressBar progressBar;


    public MaterialProgressDialog(Context context) {
        super(context, R.style.MaterialProgressDialog);

    }

    /**
     * Adjust parameters here, you can override the property of window
     * @param context Context
     */
    @Override
    protected void setupWindow(Context context) {
        // Replaces the base setup, including its 90% width, and does not call onInit.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutResId());

        progressBar = (ProgressBar) findViewById(android.R.id.progress);
        messageView = (TextView) findViewById(android.R.id.message);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.alpha = 0.7f;
        // Integer math: a screen 1080 px wide gives a window 864 px wide.
        lp.width = dm.widthPixels*4/5;
        lp.height = getContext().getResources().getDimensionPixelSize(R.dimen.material_progress_dialog_height);
        w.setAttributes(lp);

        setCanceledOnTouchOutside(false);
    }

    /**
     * Works any time after construction, because messageView is looked up while the dialog is
     * being built.
     */
    public void setMessage(CharSequence tips) {
        messageView.setText(tips);
    }

}
