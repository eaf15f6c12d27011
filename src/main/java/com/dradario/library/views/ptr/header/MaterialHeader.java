/*
 * Draws from one value, scale, which onUIPositionChange sets from the frame's pull. Between
 * onUIRefreshBegin and onUIRefreshComplete it hands the spin to a CircularProgressDrawable. It
 * does not register itself: the frame reaches it only once it is set as the header and added with
 * addPtrUIHandler, and setPtrFrameLayout only pins the content.
 */
package com.dradario.library.views.ptr.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CircularProgressDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.dradario.library.R;
import com.dradario.library.util.ResourceUtils;
import com.dradario.library.views.ptr.PtrFrameLayout;
import com.dradario.library.views.ptr.PtrUIHandler;

/**
 * Material style refresh header: a round disc with an arc that grows as the frame is pulled and
 * spins while it refreshes.
 */
public class MaterialHeader extends View implements PtrUIHandler {
    private final CircularProgressDrawable drawable;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int diameter;
    // the disc's size, from 0 (hidden) to 1 (pulled far enough to refresh)
    private float scale;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        diameter = getResources().getDimensionPixelSize(R.dimen.ptr_header_diameter);
        drawable = new CircularProgressDrawable(context);
        drawable.setStyle(CircularProgressDrawable.DEFAULT);
        // Together with verifyDrawable below, this lets the drawable's own animation frames redraw
        // this view.
        drawable.setCallback(this);
        circlePaint.setColor(ResourceUtils.getColor(context, R.color.ptr_header_circle));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(ResourceUtils.getColor(context, R.color.ptr_header_border));
    }

    public void setColorSchemeColors(int... colors) {
        drawable.setColorSchemeColors(colors);
        invalidate();
    }

    /**
     * The disc comes down over the frame's content, which stays still.
     */
    public void setPtrFrameLayout(PtrFrameLayout frame) {
        frame.setPinContent(true);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == drawable || super.verifyDrawable(who);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always padding plus diameter, whatever the spec; with the margins added,
        // it becomes the frame's headerHeight.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getPaddingTop() + diameter + getPaddingBottom());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Centred across the width; these bounds also give onDraw its centre.
        int left = (w - diameter) / 2;
        drawable.setBounds(left, getPaddingTop(), left + diameter, getPaddingTop() + diameter);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn while the header is not pulled.
        if (scale <= 0) {
            return;
        }
        float cx = drawable.getBounds().exactCenterX();
        float cy = drawable.getBounds().exactCenterY();
        int saveCount = canvas.save();
        // Scaling around the centre makes the disc grow out of its middle.
        canvas.scale(scale, scale, cx, cy);
        canvas.drawCircle(cx, cy, diameter / 2f, circlePaint);
        canvas.drawCircle(cx, cy, diameter / 2f, borderPaint);
        drawable.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, float percent) {
        // Capped at 1 for size, while the rotation below takes the raw percent, so pulling on to
        // 1.5 keeps turning the arc to 0.75 without growing it.
        scale = Math.min(1f, percent);
        // While spinning, the drawable animates itself and pull values are not applied; after
        // stop, the scroll back shapes the arrow again.
        if (!drawable.isRunning()) {
            drawable.setArrowEnabled(true);
            drawable.setArrowScale(scale);
            // The arc grows to 80% of the circle at full scale; at a scale of 0.5 it spans 0.4.
            drawable.setStartEndTrim(0f, 0.8f * scale);
            drawable.setProgressRotation(0.5f * percent);
        }
        invalidate();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        drawable.setArrowEnabled(false);
        // The arrow is hidden, so only the spinning arc shows.
        drawable.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // The disc then shrinks as the frame scrolls back and onUIPositionChange lowers scale.
        drawable.stop();
    }
}
