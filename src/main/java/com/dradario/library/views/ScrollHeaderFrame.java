/*
 * A RelativeLayout that stacks a header view above a content container and slides both up or down
 * by scrolling itself as the user drags vertically, so the header hides and reappears. Inflation
 * resolves the two child ids read from XML attributes, measuring caches the header height that
 * bounds the scroll range, and layout places the content directly below the header. Touch handling
 * lets children see each event first, then turns vertical moves into a scroll offset between minus
 * the header height and zero, applied through scrollTo. An optional ScrollInterceptor can veto
 * downward drags.
 */
package com.dradario.library.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dradario.library.R;

/**
 * 带header的滚动组件，滚动时会移动元素位置；
 */
public class ScrollHeaderFrame extends RelativeLayout {
    private final static String className = ScrollHeaderFrame.class.getName();

    /**
     * Time of the previous touch event, used together with lastTouch to compute drag speed.
     */
    private long lastEventTime;
    //头部View
    private View headerView;
    //滚动内容View
    private ViewGroup contentView;
    //消息处理函数
    private ScrollInterceptor handler;
    //滚动偏移量，0为头部完全显示，-headerHeight为头部完全隐藏
    private int scrollOffset = 0;
    //滚动偏移的基准值
    private int restOffset = 0;
    //头部高度
    private int headerHeight;
    //头部控件id
    private int headerId = 0;
    //内容区域控件id
    private int contentId = 0;
    //禁用滚动状态
    private boolean disabled = false;
    //最后一次移动位置
    private PointF lastTouch = new PointF();

    public ScrollHeaderFrame(Context context) {
        this(context, null);
    }

    public ScrollHeaderFrame(Context context, AttributeSet attribute) {
        this(context, attribute, 0);
    }

    public ScrollHeaderFrame(Context context, AttributeSet attribute, int defStyle) {
        super(context, attribute, defStyle);
        // The ids stay 0 and disabled stays false when the attributes are absent; the ids are
        // resolved only later in onFinishInflate, once children exist.
        TypedArray sets = context.obtainStyledAttributes(attribute, R.styleable.ScrollHeaderFrame, 0, 0);
        if (sets != null) {
            if (sets.hasValue(R.styleable.ScrollHeaderFrame_scrollheaderframe_header)) {
                headerId = sets.getResourceId(R.styleable.ScrollHeaderFrame_scrollheaderframe_header, 0);
            }

            if (sets.hasValue(R.styleable.ScrollHeaderFrame_scrollheaderframe_conent_container)) {
                contentId = sets.getResourceId(R.styleable.ScrollHeaderFrame_scrollheaderframe_conent_container, 0);
            }

            if (sets.hasValue(R.styleable.ScrollHeaderFrame_scrollheaderframe_disable)) {
                disabled = sets.getBoolean(R.styleable.ScrollHeaderFrame_scrollheaderframe_disable, false);
            }
            sets.recycle();
        }
    }

    public View getContentView() {
        return this.contentView;
    }

    public View getHeaderView() {
        return this.headerView;
    }

    public void setHandler(ScrollInterceptor intercept) {
        this.handler = intercept;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Every later measure, layout and touch step uses these two views, so both ids must name
        // children of this frame.
        headerView = findViewById(headerId);
        contentView = (ViewGroup) findViewById(contentId);

        setDrawingCacheEnabled(false);
        setBackgroundDrawable(null);
        setClipChildren(false);
    }

    //布局
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Content is placed directly under the header and given the full frame height, so it still
        // fills the frame once the header is scrolled off; with a zero-height header the default
        // RelativeLayout layout is kept.
        int headerHeight = this.headerView.getMeasuredHeight();
        if (headerHeight != 0) {
            int targetWidth = this.getMeasuredWidth();
            int targetHeight = this.getMeasuredHeight();
            int offset = 0;

            headerView.layout(0, offset, targetWidth, offset + headerHeight);

            offset += headerHeight;
            contentView.layout(0, offset, targetWidth, offset + targetHeight);
        }
    }

    //滚动处理
    private boolean scrollByDelta(float delta) {

        //已到达边界且继续向同一方向滚动时直接返回
        if (delta > 0 && scrollOffset == 0) {
            return false;
        }

        if (delta < 0 && scrollOffset == -headerHeight) {
            return false;
        }

        //移动距离
        int offset = (int) delta;

        //新的位置
        int targetOffset = this.scrollOffset + offset;
        // Delta is truncated to whole pixels and the target clamped to [-headerHeight, 0]; e.g.
        // header 120, offset -100, delta -30 gives -130, clamped to -120.
        if (targetOffset < -headerHeight) {
            targetOffset = -headerHeight;
        }
        if (targetOffset > 0) {
            targetOffset = 0;
        }

        return this.setScrollOffset(targetOffset);
    }

    private boolean setScrollOffset(int offset) {
        // Returns false when the offset is unchanged, so no redundant scrollTo is issued.
        if (scrollOffset == offset) {
            return false;
        }

        scrollOffset = offset;

        this.applyScroll();
        return true;
    }

    //调用scrollTo滚动
    private void applyScroll() {
        // scrollOffset is at most 0, so negating it gives a non-negative scrollY that moves the
        // children up; with restOffset at 0, its only value here, an offset of -120 gives scrollY
        // 120.
        this.scrollTo(0, -(scrollOffset - restOffset));
    }

    //测量
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int targetWidth = getMeasuredWidth();
        int targetHeight = getMeasuredHeight();

        // The cached header height sets the lower scroll bound used by scrollByDelta and the touch
        // handler; content is remeasured at the exact frame width and at most the frame height.
        headerHeight = this.headerView.getMeasuredHeight();
        contentView.measure(MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Either state hands touches straight to the children with no header scrolling.
        if (!this.isEnabled() || this.disabled) {
            return super.dispatchTouchEvent(ev);
        }

        // Children receive the event first and its result is returned unchanged, so moving the
        // header never consumes the gesture.
        boolean result = super.dispatchTouchEvent(ev);
        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastEventTime = ev.getEventTime();
                lastTouch.set(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (headerHeight == 0) {
                    break;
                }

                // Positive dy means the finger moved down, which reveals the header; a zero dy
                // also counts as down.
                float dy = (int) (ev.getY() - lastTouch.y);
                lastTouch.set(ev.getX(), ev.getY());

                // Speed is the absolute drag distance per millisecond between consecutive events.
                float speed = Math.abs(dy / (lastEventTime - ev.getEventTime()));
                lastEventTime = ev.getEventTime();

                boolean down;
                boolean canHide;
                boolean up;
                boolean canShow;

                up = dy < 0;
                canHide = scrollOffset > -headerHeight;
                down = !up;
                canShow = scrollOffset < 0;

                // The interceptor can block only downward drags that would reveal the header;
                // upward drags that hide it are not checked.
                if (down && handler != null) {
                    if (!handler.isScrollAllowed()) {
                        break;
                    }
                }

                // Moves of at least 5 pixels per millisecond snap the header fully shown or fully
                // hidden, but only when an interceptor is set; otherwise the drag scrolls by its
                // own distance.
                if (speed >= 5.0f && down && handler != null) {
                    this.setScrollOffset(0);
                    break;
                }

                if (speed >= 5.0f && up && handler != null) {
                    this.setScrollOffset(-headerHeight);
                    break;
                }

                // Drags toward a bound already reached are ignored here, and scrollByDelta clamps
                // the rest.
                if ((up && canHide) || (down && canShow)) {
                    this.scrollByDelta(dy);
                    break;
                }
            case MotionEvent.ACTION_UP:
                break;
        }
        return result;
    }

}
