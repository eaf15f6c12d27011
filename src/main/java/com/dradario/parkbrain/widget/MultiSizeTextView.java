/*
 * Rebuilds its text as one spannable whenever the center or after part changes, shrinking only the
 * after part. setSelected swaps the text colour between main_blue and the colours captured when
 * the view was built.
 */
package com.dradario.parkbrain.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dradario.parkbrain.R;

/**
 * 两种字号的文字：中间文字用控件的字号，后缀文字（如单位“元”）用小一号的字。
 * 选中时文字变为主题蓝色，取消选中时恢复布局给的文字颜色（边框由布局的 selector 背景随选中状态变化）。
 */
public class MultiSizeTextView extends TextView {
    /** The after text is drawn at this fraction of the view's text size. */
    private static final float AFTER_TEXT_SCALE = 0.6f;

    private CharSequence centerText;
    private CharSequence afterText;
    /** The text colours from the layout, shown while not selected. */
    private ColorStateList normalColors;

    public MultiSizeTextView(Context context) {
        super(context);
        // Read after super has applied the layout's attributes, so it holds the layout's colours;
        // colours set later in code are not restored on deselect.
        normalColors = getTextColors();
    }

    public MultiSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalColors = getTextColors();
    }

    public MultiSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalColors = getTextColors();
    }

    public void setCenterText(CharSequence text) {
        this.centerText = text;
        updateText();
    }

    public void setAfterText(CharSequence text) {
        this.afterText = text;
        updateText();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            setTextColor(getResources().getColor(R.color.main_blue));
        } else {
            setTextColor(normalColors);
        }
    }

    private void updateText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (centerText != null) {
            // A null center is left out rather than shown as text.
            builder.append(centerText);
        }
        // An empty or null suffix adds no span, so the text is just the center part.
        if (!TextUtils.isEmpty(afterText)) {
            int start = builder.length();
            builder.append(afterText);
            // The span covers only the suffix; e.g. at 20 sp the suffix is drawn at 12 sp.
            builder.setSpan(new RelativeSizeSpan(AFTER_TEXT_SCALE), start, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }
}
