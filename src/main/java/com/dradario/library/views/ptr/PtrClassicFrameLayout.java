/*
 * Adds no behaviour to PtrFrameLayout; both constructors pass straight through, so code and XML
 * inflation get the same frame.
 */
package com.dradario.library.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh frame as layouts declare it; the code that uses it sets its header.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
