/*
 * Forwards a click to onSingleClick only when more than 1000 ms have passed since the last
 * forwarded click; ignored clicks don't restart that window.
 */
package com.dradario.parkbrain.listener;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime > 1000) {
            lastClickTime = currentTimeMillis;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
