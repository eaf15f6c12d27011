package com.dradario.library.views.ptr;

import android.view.View;

/**
 * Decides whether a pull may start a refresh, and runs the refresh once the header is released.
 */
public interface PtrHandler {

    /**
     * Whether a downward pull on the frame may move the header now (usually: the content is at
     * its top).
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /**
     * The header was released past its height; the frame stays open until refreshComplete().
     */
    void onRefreshBegin(PtrFrameLayout frame);
}
