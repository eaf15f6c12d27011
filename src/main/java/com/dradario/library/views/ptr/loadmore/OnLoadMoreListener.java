/*
 * A single callback that the page implements to fetch its next page when the frame asks.
 */
package com.dradario.library.views.ptr.loadmore;

/**
 * Called by PtrFrameLayout when its list is scrolled to the end and load-more is on; the page
 * ends it with loadMoreComplete(hasMore) or refreshComplete().
 */
public interface OnLoadMoreListener {

    void onLoadMore();
}
