/*
 * PtrFrameLayout calls each handler added with addPtrUIHandler, in the order added.
 */
package com.dradario.library.views.ptr;

/**
 * A header's view of the frame: how far it is pulled, and when a refresh begins and ends.
 */
public interface PtrUIHandler {

    /**
     * The header moved; percent is its offset over its height (1 = far enough to refresh).
     */
    void onUIPositionChange(PtrFrameLayout frame, float percent);

    /**
     * Called when a release starts a refresh, before the PtrHandler's onRefreshBegin.
     */
    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);
}
