/*
 * Each helper checks the SDK level and does nothing on older releases; applyTint with true uses
 * setColor to make the bar transparent.
 */
package com.dradario.library.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Sets the status bar's colour, lets a page draw under it, and picks dark or light icons on it,
 * each where the running SDK allows it.
 */
public final class StatusBarHelper {

    /**
     * Colours the status bar (SDK 21 and later).
     */
    public static void setColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // While the translucent flag is set the system draws its own scrim, and the colour set
            // below would not show.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Without this flag the window does not draw the status bar background, so
            // setStatusBarColor has no effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * With translucent true the page is laid out under a see-through status bar (SDK 19 and
     * later); with false it is laid out below the bar again.
     */
    public static void applyTint(Activity activity, boolean translucent) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = window.getDecorView();
            // LAYOUT_FULLSCREEN lays the page out under the status bar; LAYOUT_STABLE keeps the
            // insets the same while bars show or hide.
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (translucent) {
                // Read, change and write back, so other system UI flags, such as the light status
                // bar, stay as they were.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | flags);
                setColor(activity, Color.TRANSPARENT);
            } else {
                // The bar colour is left transparent here; setColor sets it again.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~flags);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (translucent) {
                // SDK 19 has no colour call, so the translucent window flag both tints the bar and
                // lets the page extend under it.
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * With lightMode true the status bar shows dark icons for a light page (SDK 23 and later);
     * with false it shows light icons.
     */
    public static void setStatusBarMode(Activity activity, boolean lightMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (lightMode) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }
}
