/*
 * Passes every row to the wrapped adapter and adds one extra row at the end while a footer view is
 * set. That row's holder is a bare FrameLayout, and the single footer view is moved into it at
 * bind time. When the list is attached, the adapter checks whether the list's parent is a
 * RefreshListener and hands it to OnExtraBindListener after each passed-on bind, so row code can
 * end a refresh or a load. A full change in the wrapped adapter is announced again here so the
 * footer position is recomputed.
 */
package com.dradario.library.views.ptr.loadmore;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.dradario.library.views.ptr.listener.RefreshListener;

/**
 * Wraps a RecyclerView adapter and shows a footer view (PtrFrameLayout's load-more line) after
 * its rows. The wrapped adapter's notifyDataSetChanged is passed on.
 */
public class RecyclerAdapterWithFooter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Returned for any position at or past the wrapped count; the wrapped adapter's own view types
     * must never equal it, or its rows would be built as footers.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private View footerView;
    private OnExtraBindListener onExtraBindListener;
    // the pull-to-refresh frame that holds the list, if any
    private RefreshListener refreshListener;

    public RecyclerAdapterWithFooter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public void setOnExtraBindListener(OnExtraBindListener listener) {
        onExtraBindListener = listener;
    }

    /**
     * Shows the view after the rows, or no footer when it is null.
     */
    public void setFooterView(View footer) {
        if (footerView != footer) {
            footerView = footer;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        ViewParent parent = recyclerView.getParent();
        // Replaced on every attach and null when the parent is not a RefreshListener, or before
        // any attach, so OnExtraBindListener must accept null.
        refreshListener = parent instanceof RefreshListener ? (RefreshListener) parent : null;
    }

    @Override
    public int getItemCount() {
        // The footer takes position adapter.getItemCount(); e.g. 10 rows plus a footer gives 11
        // items, with the footer at position 10.
        return adapter.getItemCount() + (footerView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < adapter.getItemCount() ? adapter.getItemViewType(position) : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterHolder(container);
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            // the one footer view moves into whichever holder shows it
            FrameLayout container = (FrameLayout) holder.itemView;
            // A view may have only one parent, so the footer is first detached from any earlier
            // holder; without this, addView would throw.
            if (footerView.getParent() != container) {
                if (footerView.getParent() != null) {
                    ((ViewGroup) footerView.getParent()).removeView(footerView);
                }
                container.removeAllViews();
                container.addView(footerView);
            }
            return;
        }
        adapter.onBindViewHolder(holder, position);
        if (onExtraBindListener != null) {
            onExtraBindListener.onExtraBind(refreshListener, holder, position);
        }
    }

    /**
     * Called after each row is bound by the wrapped adapter, with the frame that holds the list.
     */
    public interface OnExtraBindListener {
        void onExtraBind(RefreshListener refreshListener, RecyclerView.ViewHolder holder, int position);
    }

    private static class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
