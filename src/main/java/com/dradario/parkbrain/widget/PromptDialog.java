/*
 * Simple prompt with an optional title, a message and at most one button, set up through a
 * builder. create() builds the dialog, hands it the builder, which is bound to the views at once,
 * and then applies cancelability and the cancel and dismiss listeners. The window is seven tenths
 * of the screen width. The button, when shown, runs the builder's listener and then dismisses the
 * dialog.
 */
package com.dradario.parkbrain.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.manage.TimeUtils;
import com.dradario.parkbrain.widget.loading.BaseProgressDialog;

/**
 * 提示框
 */
public class PromptDialog extends BaseProgressDialog {

    private TextView titleView;
    private TextView messageView;
    private View dividerView;
    private TextView buttonView;
    private PromptDialogBuilder builder;

    public PromptDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Binds at once, so the views that onInit looks up must already exist when this is called.
     */
    private void setBuilder(PromptDialogBuilder builder) {
        this.builder = builder;
        bindBuilder(getContext());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_prompt;
    }

    @Override
    protected void setupWindow(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getLayoutResId() > 0) {
            setContentView(getLayoutResId());
        }

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Example: on a 1080-pixel-wide screen the dialog is 756 pixels wide; multiplying first
        // keeps integer division from losing more.
        layoutParams.width = dm.widthPixels * 7 / 10;
        window.setAttributes(layoutParams);

        // create() later replaces this with the builder's cancelable flag, since this class does
        // not override setCanceledOnTouchOutside.
        setCanceledOnTouchOutside(false);

        onInit(context);
    }

    @Override
    protected void onInit(Context context) {
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        dividerView = findViewById(R.id.divider);
        buttonView = (TextView) findViewById(R.id.button);
    }

    /**
     * 绑定Builder中的数据到View上
     *
     * @param context 上下文
     */
    private void bindBuilder(Context context) {
        // Without a builder nothing is bound, and the layout's own values show.
        if (builder == null) {
            return;
        }

        // 标题
        if (TextUtils.isEmpty(builder.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(builder.title);

            // Colors and sizes are applied only when positive; 0, the unset default, keeps the
            // layout's style.
            if (builder.titleColor > 0) {
                titleView.setTextColor(builder.titleColor);
            }

            if (builder.titleSize > 0) {
                titleView.setTextSize(TimeUtils.DisplayUtils.convertTextSize(context, builder.titleSize));
            }
        }

        // 内容
        if (!TextUtils.isEmpty(builder.message)) {
            messageView.setText(builder.message);

            if (builder.messageColor > 0) {
                messageView.setTextColor(builder.messageColor);
            }

            if (builder.messageSize > 0) {
                messageView.setTextSize(TimeUtils.DisplayUtils.convertTextSize(context, builder.messageSize));
            }
        }

        // 分割线
        if (builder.showDivider || View.GONE == dividerView.getVisibility()) {
            if (dividerView.getVisibility() != View.VISIBLE) {
                dividerView.setVisibility(View.VISIBLE);
            }
        } else {
            dividerView.setVisibility(View.GONE);
        }

        // 按钮
        if (TextUtils.isEmpty(builder.buttonText)) {
            buttonView.setVisibility(View.GONE);
        } else {
            buttonView.setVisibility(View.VISIBLE);
            buttonView.setText(builder.buttonText);

            if (builder.buttonColor > 0) {
                buttonView.setTextColor(builder.buttonColor);
            }

            if (builder.buttonSize > 0) {
                buttonView.setTextSize(TimeUtils.DisplayUtils.convertTextSize(context, builder.buttonSize));
            }
        }

        // 按钮背景设置
        if (builder.buttonBackground > 0) {
            buttonView.setBackgroundResource(builder.buttonBackground);
        }

        // 按钮监听: a shown button always dismisses, with or without a listener.
        if (!TextUtils.isEmpty(builder.buttonText)) {
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (builder.buttonListener != null) {
                        builder.buttonListener.onClick(view);
                    }

                    dismiss();
                }
            });
        }
    }


    /**
     * Any field not set through setMessage, setButton or setCancelable keeps its Java default
     * (null, 0 or false), except showDivider, which starts as true.
     */
    public static class PromptDialogBuilder {

        private Context context;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnDismissListener dismissListener;
        private CharSequence title;
        private int titleColor;
        private float titleSize;
        private boolean showDivider;
        private CharSequence message;
        private int messageColor;
        private float messageSize;
        private CharSequence buttonText;
        private int buttonColor;
        private float buttonSize;
        private int buttonBackground;
        private View.OnClickListener buttonListener;
        private boolean cancelable;

        public PromptDialogBuilder(Context context) {
            this.context = context;

            showDivider = true;
        }

        public PromptDialogBuilder setMessage(@StringRes int messageId) {
            // getText keeps any styling in the string resource; an invalid id throws
            // Resources.NotFoundException.
            this.message = context.getText(messageId);
            return this;
        }

        public PromptDialogBuilder setButton(@StringRes int buttonId, View.OnClickListener listener) {
            this.buttonText = context.getText(buttonId);
            this.buttonListener = listener;
            return this;
        }

        public PromptDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public PromptDialog create() {
            PromptDialog dialog = new PromptDialog(context, 0);
            // The builder is bound first; the cancel settings that follow replace the false value
            // that setupWindow applied for outside touches.
            dialog.setBuilder(this);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            // Null listeners, the default, just leave the dialog with no listener.
            dialog.setOnCancelListener(cancelListener);
            dialog.setOnDismissListener(dismissListener);
            return dialog;
        }

        /**
         * Creates the dialog, shows it and returns it so the caller can dismiss it later.
         */
        public PromptDialog show() {
            PromptDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
