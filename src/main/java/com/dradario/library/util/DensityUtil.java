/*
 * Uses the system's display metrics, so no Context is needed; for example, 3 dp at density 1.5
 * gives 4.5 + 0.5 = 5.0 and so 5 px.
 */
package com.dradario.library.util;

import android.content.res.Resources;

/**
 * Converts density-independent sizes to pixels with the screen's density.
 */
public final class DensityUtil {

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
