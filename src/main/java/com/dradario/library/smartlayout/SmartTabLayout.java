/*
 * A HorizontalScrollView with only the inflation constructor, so it is built from layout XML; it
 * adds no behaviour of its own.
 */
package com.dradario.library.smartlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The strip of tabs over a ViewPager that BaseTabActivity binds from its layout.
 */
public class SmartTabLayout extends HorizontalScrollView {

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
