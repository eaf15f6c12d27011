/*
 * Contract between a list's rows and the frame around it; RecyclerAdapterWithFooter finds the
 * frame by checking whether the list's parent implements this interface.
 */
package com.dradario.library.views.ptr.listener;

/**
 * What the rows of a list may tell the pull-to-refresh frame that holds it: that a refresh, or a
 * load of the next page, is over. PtrFrameLayout is one.
 */
public interface RefreshListener {

    void refreshComplete();

    /**
     * @param hasMore false when the last page has been loaded
     */
    void loadMoreComplete(boolean hasMore);
}
