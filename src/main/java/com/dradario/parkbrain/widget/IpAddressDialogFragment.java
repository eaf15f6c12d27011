/*
 * Dialog fragment that lets the user enter a test server address or switch back to the live one. A
 * builder collects the default text, the button colors and the click listeners, and create() hands
 * the builder itself to a new fragment; onCreateView then reads those fields to fill the inflated
 * layout. The address saved in driver preferences, if there is one, is appended to the prompt.
 * Both buttons copy the field's current text into the clicked view's tag before calling the
 * builder's listener, so listeners read the input from view.getTag(), and then dismiss the dialog.
 */
package com.dradario.parkbrain.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.manage.DriverPreferences;

/**
 * 测试IP弹窗
 */
public class IpAddressDialogFragment extends DialogFragment {
    /**
     * Set only by IpDialogBuilder.create(). A fragment that the system recreates has none, and
     * closes itself.
     */
    IpDialogBuilder builder;
    private TextView contentView;
    private TextView titleView;
    private TextView positiveView;
    private TextView negativeView;
    private EditText inputView;

    public IpAddressDialogFragment() {
        // setStyle has to run before the dialog is created, so it is called in the constructor.
        setStyle(STYLE_NORMAL, R.style.AlertDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (builder == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_alert_edit, container, false);

        inputView = (EditText) view.findViewById(R.id.dialog_refuse);
        contentView = (TextView) view.findViewById(R.id.dialog_alert_content);
        titleView = (TextView) view.findViewById(R.id.dialog_alert_title);
        positiveView = (TextView) view.findViewById(R.id.dialog_alert_positive);
        negativeView = (TextView) view.findViewById(R.id.dialog_alert_negative);

        titleView.setText("设置测试IP");
        titleView.setInputType(8192);
        // The saved address is shown only when one is stored; an empty or null value counts as
        // none.
        if (!TextUtils.isEmpty(DriverPreferences.getInstance(getActivity()).getIpAddress())) {
            contentView.setText("可自定义IP,输入后请点击确定按钮,若切回线上直接点击线上按钮。" + "当前IP:" + DriverPreferences.getInstance(getActivity()).getIpAddress());
        } else {
            contentView.setText("可自定义IP,输入后请点击确定按钮,若切回线上直接点击线上按钮。");
        }
        inputView.setHint("请输入IP地址(eg:192.168.1.1:80)");

        // The default text is trimmed before it is shown, and the cursor is moved to its end so
        // typing appends to it.
        if (builder.defaultText != null && !TextUtils.isEmpty(builder.defaultText)) {
            inputView.setText(builder.defaultText.toString().trim());
            inputView.setSelection(inputView.getText().length());
        }

        // 确定
        positiveView.setVisibility(View.VISIBLE);
        positiveView.setText("确定");
        // This is the builder's default gray unless setPositiveButton was given a positive color
        // resource.
        positiveView.setTextColor(builder.positiveColor);
        // This tag holds only the text present when the view is built; the click handler refreshes
        // it before the listener sees it.
        positiveView.setTag(inputView.getText().toString());
        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 按钮回调时，传递用户输入的数据
                view.setTag(inputView.getText().toString());

                if (builder.positiveListener != null) {
                    builder.positiveListener.onClick(view);
                }
                IpAddressDialogFragment.this.dismiss();
            }
        });

        // 线上
        negativeView.setVisibility(View.VISIBLE);
        negativeView.setText("线上");
        // No builder setter changes negativeColor, so this is always the default gray.
        negativeView.setTextColor(builder.negativeColor);
        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 按钮回调时，传递用户输入的数据
                view.setTag(inputView.getText().toString());

                if (builder.negativeListener != null) {
                    builder.negativeListener.onClick(view);
                }
                IpAddressDialogFragment.this.dismiss();
            }
        });

        // Tapping outside the dialog does not close it; the two buttons do.
        getDialog().setCanceledOnTouchOutside(false);

        return view;
    }


    /**
     * Holds the dialog's settings. The fragment keeps a reference to this builder and reads its
     * fields only when its view is built, so setter calls made after create() but before that
     * point still take effect.
     */
    public static class IpDialogBuilder {
        Context context;
        CharSequence defaultText;
        CharSequence positiveText;
        CharSequence negativeText;
        View.OnClickListener positiveListener;
        View.OnClickListener negativeListener;
        boolean positiveEnabled = false;
        boolean negativeEnabled = false;
        int positiveColor = Color.parseColor("#808080");
        int negativeColor = Color.parseColor("#808080");

        public IpDialogBuilder(Context context) {
            this.context = context;
        }

        public IpDialogBuilder setDefaultText(CharSequence defaultText) {
            this.defaultText = defaultText;
            return this;
        }

        public IpDialogBuilder setPositiveButton(CharSequence positive, int positiveColorRes, View.OnClickListener listener) {
            this.positiveText = positive;
            this.positiveListener = listener;
            // A resource id of 0 or less keeps the default gray; a positive id is resolved through
            // the context's resources.
            if (positiveColorRes > 0) {
                this.positiveColor = context.getResources().getColor(positiveColorRes);
            }
            positiveEnabled = true;
            return this;
        }

        public IpDialogBuilder setNegativeButton(CharSequence negative,  View.OnClickListener listener) {
            this.negativeText = negative;
            this.negativeListener = listener;
            negativeEnabled = true;
            return this;
        }

        /**
         * Links the new fragment to this builder; showing the fragment is left to the caller.
         */
        public IpAddressDialogFragment create() {
            IpAddressDialogFragment alertDialog = new IpAddressDialogFragment();
            alertDialog.builder = this;
            return alertDialog;
        }
    }
}
