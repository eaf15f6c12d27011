/*
 * Builds one dot View per pager page and restyles every dot whenever the selected page changes;
 * the pager's OnPageChangeListener calls select, which repaints all the dots.
 */
package com.dradario.parkbrain.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dradario.parkbrain.R;

/**
 * ViewPager 的圆点指示器：每页一个圆点，当前页的圆点放大并高亮，随翻页切换。
 */
public class EnlargedIndicator extends LinearLayout {
    private static final float DOT_SIZE_DP = 6;
    private static final float SELECTED_DOT_SIZE_DP = 10;
    private static final float DOT_MARGIN_DP = 4;

    /**
     * -1 means no dot has been painted yet, and select can never match it for a real page.
     */
    private int selectedPosition = -1;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public EnlargedIndicator(Context context) {
        super(context);
        init();
    }

    public EnlargedIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Adds one dot per page of the pager's adapter, so the adapter must be set first. Marks the
     * pager's current page and follows its page changes from then on.
     */
    public void setViewPager(ViewPager viewPager) {
        removeAllViews();
        // Reset so that the select below repaints the new dots, which have no background until
        // then, even when the page has not changed.
        selectedPosition = -1;
        // A pager without an adapter gets no dots.
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        int margin = dp(DOT_MARGIN_DP);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(dp(DOT_SIZE_DP), dp(DOT_SIZE_DP));
            params.setMargins(margin, 0, margin, 0);
            addView(dot, params);
        }
        select(viewPager.getCurrentItem());
        // Removing first keeps a repeated call on the same pager from registering the listener
        // twice.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    private void select(int position) {
        // Skips the repaint when the page is already selected, e.g. when onPageSelected fires
        // again for the current page.
        if (position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            boolean selected = i == position;
            // Each dot gets a fresh oval drawable: 10 dp in main_blue when selected, otherwise 6
            // dp in main_txt_color_gray; the 4 dp side margins stay.
            int size = dp(selected ? SELECTED_DOT_SIZE_DP : DOT_SIZE_DP);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(getResources().getColor(selected ? R.color.main_blue : R.color.main_txt_color_gray));
            dot.setBackground(shape);
            dot.setSelected(selected);
            LayoutParams params = (LayoutParams) dot.getLayoutParams();
            params.width = size;
            params.height = size;
            dot.setLayoutParams(params);
        }
    }

    private int dp(float dpValue) {
        // Rounds to the nearest pixel; e.g. 6 dp at density 2.75 is 16.5 + 0.5, which gives 17.
        return (int) (getResources().getDisplayMetrics().density * dpValue + 0.5f);
    }
}
