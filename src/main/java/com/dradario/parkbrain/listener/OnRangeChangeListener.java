/*
 * Callback carrying a minimum value, a maximum value and whether they changed.
 */
package com.dradario.parkbrain.listener;

public interface OnRangeChangeListener {
    void onRangeChanged(long minVal, long maxVal, boolean isChanged);
}
