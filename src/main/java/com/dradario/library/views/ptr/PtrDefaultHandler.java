/*
 * Still abstract: subclasses supply onRefreshBegin and inherit a pull check that needs only the
 * content view.
 */
package com.dradario.library.views.ptr;

import android.view.View;

/**
 * A PtrHandler that lets a pull start whenever the content view is scrolled to its top.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    /**
     * True when the given view cannot scroll up any further, so a pull down belongs to the frame.
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        // canScrollVertically(-1) is false once the view cannot scroll toward its top; frame and
        // header are ignored.
        return !content.canScrollVertically(-1);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
