/*
 * offset is the single state behind every move: touch drags, the scroll animator and
 * refreshComplete all change it through moveTo, which shifts the header, and the content unless it
 * is pinned, and tells every PtrUIHandler. onLayout re-applies offset, so a layout pass keeps both
 * views in place. The content is the first child at inflation and the header is added later by
 * setHeaderView, so the header comes after it and draws over it. A pull needs both a header and a
 * PtrHandler set, and load-more needs the RecyclerView's adapter set before setLoadMoreEnable is
 * called.
 */
package com.dradario.library.views.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradario.library.R;
import com.dradario.library.util.ResourceUtils;
import com.dradario.library.views.ptr.listener.RefreshListener;
import com.dradario.library.views.ptr.loadmore.OnLoadMoreListener;
import com.dradario.library.views.ptr.loadmore.RecyclerAdapterWithFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新布局: holds one content view (its only child in the layout) and a header set in code.
 * Pulling down while the PtrHandler allows it moves the header in; releasing it past its height
 * starts a refresh, which refreshComplete() ends. When the content is a RecyclerView whose adapter
 * is a RecyclerAdapterWithFooter, it also loads more: scrolled to the end with load-more on, it
 * shows the footer as loading and calls the OnLoadMoreListener.
 */
public class PtrFrameLayout extends ViewGroup implements RefreshListener {
    // 下拉阻力: the header moves half as far as the finger
    private static final float RESISTANCE = 0.5f;
    /**
     * Milliseconds for every animated move, both back to hidden and to the refresh position.
     */
    private static final int SCROLL_BACK_DURATION = 200;

    private View headerView;
    private View contentView;
    /**
     * Non-null only when the content is a RecyclerView; every load-more check needs it.
     */
    private RecyclerView recyclerView;
    private PtrHandler ptrHandler;
    /**
     * Each handler is added once, so none hears a change twice.
     */
    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    // the content stays still and only the header moves over it
    private boolean pinContent;

    /**
     * The distance in pixels a finger must move down before a pull starts; smaller moves stay with
     * the content.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * The pull is measured from where it actually began and added to the offset at that moment, so
     * grabbing the header mid-animation continues from where it is, with no jump by the slop
     * distance.
     */
    private float dragStartY;
    private int dragStartOffset;
    private boolean dragging;
    /**
     * While true, no new pull starts and no load of more starts.
     */
    private boolean refreshing;
    // how far the header is pulled in; 0 = hidden
    private int offset;
    /**
     * Set in onMeasure from the header's height and margins; it is both the hidden distance above
     * the top and the release threshold, and while it is 0 no release starts a refresh.
     */
    private int headerHeight;
    private ValueAnimator scrollAnimator;

    private boolean loadMoreEnable;
    private boolean hasMore = true;
    private boolean loadingMore;
    private OnLoadMoreListener onLoadMoreListener;
    private TextView footerView;

    /**
     * May be posted many times during one scroll; the first run sets loadingMore, so the recheck
     * stops the rest.
     */
    private final Runnable startLoadMore = new Runnable() {
        @Override
        public void run() {
            if (canLoadMore()) {
                loadingMore = true;
                updateFooterText();
                onLoadMoreListener.onLoadMore();
            }
        }
    };

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child at inflation becomes the content.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        if (contentView instanceof RecyclerView) {
            recyclerView = (RecyclerView) contentView;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    // posted, because this may run inside the list's layout
                    if (canLoadMore()) {
                        // Each scroll event may trigger a load; the listener is added once, at
                        // inflation.
                        post(startLoadMore);
                    }
                }
            });
        }
    }

    public void setHeaderView(View header) {
        // A different header replaces the old one; passing the current header again keeps it.
        if (headerView != null && headerView != header) {
            removeView(headerView);
        }
        headerView = header;
        // A header that has another parent makes addView throw, so it must be detached first.
        if (header.getParent() != this) {
            addView(header);
        }
    }

    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (!uiHandlers.contains(handler)) {
            uiHandlers.add(handler);
        }
    }

    public void setPinContent(boolean pinContent) {
        this.pinContent = pinContent;
        // Relayout places the content with or without the offset to match the new setting.
        requestLayout();
    }

    /**
     * Ends a pull refresh (the header goes back) and a load of more that is under way.
     */
    @Override
    public void refreshComplete() {
        if (refreshing) {
            refreshing = false;
            for (PtrUIHandler handler : uiHandlers) {
                // Handlers hear of the completion before the header starts moving back.
                handler.onUIRefreshComplete(this);
            }
            scrollTo(0);
        }
        // One call ends either kind of loading, so callers need not know which one ran.
        if (loadingMore) {
            loadingMore = false;
            updateFooterText();
        }
    }

    /**
     * Turns load-more on or off; while it is on the list shows the footer.
     */
    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        // Null until a RecyclerAdapterWithFooter is set on the list; until then only the flag
        // changes and no footer is shown.
        RecyclerAdapterWithFooter adapter = footerAdapter();
        if (adapter != null) {
            // The footer is built once and kept while load-more is off, so turning it on again
            // reuses it.
            if (enable && footerView == null) {
                footerView = new TextView(getContext());
                footerView.setGravity(Gravity.CENTER);
                int padding = getResources().getDimensionPixelSize(R.dimen.ptr_footer_padding);
                footerView.setPadding(padding, padding, padding, padding);
                footerView.setTextColor(ResourceUtils.getColor(getContext(), R.color.ptr_footer_text));
            }
            updateFooterText();
            adapter.setFooterView(enable ? footerView : null);
        }
    }

    /**
     * Ends a load of more; with hasMore false no more is loaded until load-more is turned on again.
     */
    @Override
    public void loadMoreComplete(boolean hasMore) {
        loadingMore = false;
        this.hasMore = hasMore;
        updateFooterText();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    private RecyclerAdapterWithFooter footerAdapter() {
        if (recyclerView != null && recyclerView.getAdapter() instanceof RecyclerAdapterWithFooter) {
            return (RecyclerAdapterWithFooter) recyclerView.getAdapter();
        }
        return null;
    }

    private boolean canLoadMore() {
        // canScrollVertically(1) is false when the list shows its end; a list at its bottom during
        // a pull refresh still waits, since refreshing blocks it.
        return loadMoreEnable && hasMore && !loadingMore && !refreshing && onLoadMoreListener != null
                && footerAdapter() != null && !recyclerView.canScrollVertically(1);
    }

    private void updateFooterText() {
        if (footerView != null) {
            // The loading text wins over the others; otherwise hasMore picks between more to come
            // and nothing more.
            footerView.setText(loadingMore ? R.string.ptr_footer_loading
                    : hasMore ? R.string.ptr_footer_pull_up : R.string.ptr_footer_no_more);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Each new gesture starts undragged, from its own down point.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulledDown(ev);
                break;
        }
        // Returning true takes the rest of the gesture from the child, which then gets
        // ACTION_CANCEL.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulledDown(ev);
                if (dragging) {
                    // The header moves half the finger's travel: dragStartOffset 0 and a 100 px
                    // move give offset 50; moving back above the start clamps to 0 instead of a
                    // negative offset.
                    moveTo(Math.max(0, dragStartOffset + (int) ((ev.getY() - dragStartY) * RESISTANCE)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // UP and CANCEL end a pull the same way, so a gesture taken over by a parent
                    // still settles the header.
                    release();
                }
                break;
        }
        // Claims the whole gesture even when no child took the down event, so later moves reach
        // this view.
        return true;
    }

    private void startDragIfPulledDown(MotionEvent ev) {
        // The move must be downward and more vertical than horizontal: with a slop of 8, dy 20 and
        // dx 5 start a pull, while dy 20 and dx 25 do not.
        float dy = ev.getY() - downY;
        if (!dragging && !refreshing && isEnabled() && headerView != null && ptrHandler != null
                && dy > touchSlop && dy > Math.abs(ev.getX() - downX)
                && ptrHandler.checkCanDoRefresh(this, contentView, headerView)) {
            dragging = true;
            dragStartY = ev.getY();
            dragStartOffset = offset;
            if (scrollAnimator != null) {
                // Stops a running move so that the animator and the finger do not both set the
                // offset.
                scrollAnimator.cancel();
            }
        }
    }

    /**
     * Past the header's height the refresh starts and the header stays; short of it, it goes back.
     */
    private void release() {
        // With a 120 px header, releasing at 130 refreshes and settles at 120; releasing at 100
        // goes back to 0.
        if (headerHeight > 0 && offset >= headerHeight) {
            refreshing = true;
            scrollTo(headerHeight);
            for (PtrUIHandler handler : uiHandlers) {
                handler.onUIRefreshBegin(this);
            }
            // ptrHandler is non-null here, since a drag only starts when it is set.
            ptrHandler.onRefreshBegin(this);
        } else {
            scrollTo(0);
        }
    }

    private void scrollTo(int target) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        // Animates from the current offset, so a move cut short resumes from where it stopped.
        scrollAnimator = ValueAnimator.ofInt(offset, target);
        scrollAnimator.setDuration(SCROLL_BACK_DURATION);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }

    private void moveTo(int newOffset) {
        int delta = newOffset - offset;
        if (delta == 0) {
            return;
        }
        offset = newOffset;
        if (headerView != null) {
            // Shifts by the change alone, without a layout pass; onLayout places children from
            // offset, so both agree.
            headerView.offsetTopAndBottom(delta);
        }
        if (contentView != null && !pinContent) {
            contentView.offsetTopAndBottom(delta);
        }
        // Offset over header height: 60 of 120 is 0.5, and pulling on to 180 gives 1.5, since
        // nothing caps it at 1.
        float percent = headerHeight > 0 ? offset / (float) headerHeight : 0;
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIPositionChange(this, percent);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (contentView != null) {
            // The frame's own size comes from the content alone; the header adds nothing because
            // it sits above the top.
            measureChildWithMargins(contentView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
            width = contentView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = contentView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        if (headerView != null) {
            measureChildWithMargins(headerView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
            headerHeight = headerView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (headerView != null) {
            LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            // Placed headerHeight above the top, so offset 0 hides it just out of view and an
            // offset equal to headerHeight shows it whole; with a 120 px header and offset 30, its
            // top is at -90 plus padding and margin.
            int top = getPaddingTop() + lp.topMargin - headerHeight + offset;
            headerView.layout(left, top, left + headerView.getMeasuredWidth(), top + headerView.getMeasuredHeight());
        }
        if (contentView != null) {
            LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            // Pinned content stays at the top while the header slides over it.
            int top = getPaddingTop() + lp.topMargin + (pinContent ? 0 : offset);
            contentView.layout(left, top, left + contentView.getMeasuredWidth(), top + contentView.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // onMeasure and onLayout cast every child's params to this class, so params of any other
        // kind are converted when the child is added.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // A header added without params gets MATCH_PARENT for both sizes and is measured against
        // the frame's own specs.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Only width and height carry over; margins start at zero.
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Margin layout params for the header and the content.
     */
    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
