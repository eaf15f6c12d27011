/*
 * Draws either a fixed-length arc that spins or a progress arc that eases toward its target. Both
 * move by the time since the previous frame times spinSpeed, so the speed does not depend on the
 * frame rate. Each frame that still has motion schedules the next one, and lastDrawTime is zeroed
 * whenever motion starts or stops so that the first frame after a pause moves nothing.
 */
package com.dradario.parkbrain.widget.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度控件：转圈时一段圆弧以 spinSpeed（圈/秒）旋转；显示进度时圆弧从顶部按进度（0 到 1）
 * 展开，setProgress 以同样的速度过渡，setInstantProgress 立即到位。底圈（rim）宽度为 0 时不画。
 */
public class ProgressWheel extends View {
    /** Length of the spinning arc, in degrees. */
    private static final float SPIN_ARC_DEGREES = 100;

    /**
     * Read when the view is constructed, so the default sizes below are in pixels at this density;
     * e.g. density 2 gives a radius of 56 and a bar of 8.
     */
    private final float density = getResources().getDisplayMetrics().density;

    private int circleRadius = (int) (28 * density);
    private int barWidth = (int) (4 * density);
    private int rimWidth = 0;
    private int barColor = Color.parseColor("#3FBDE6");
    private int rimColor = 0;
    private float spinSpeed = 0.75f;

    private boolean spinning;
    /** Start angle of the spinning arc. */
    private float spinAngle;
    /** Progress drawn now, moving toward targetProgress. */
    private float shownProgress;
    private float targetProgress;
    private long lastDrawTime;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBounds = new RectF();

    public ProgressWheel(Context context) {
        super(context);
        // STROKE draws the arcs as outlines of the given width rather than as filled wedges.
        barPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStyle(Paint.Style.STROKE);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for the circle plus the wider stroke on each side; e.g. a radius of 56 and a bar of
        // 8 give 128 px before padding.
        int size = 2 * (circleRadius + Math.max(barWidth, rimWidth));
        int width = resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int stroke = Math.max(barWidth, rimWidth);
        // Shrinks the radius when the view is smaller than it asked for, keeping the stroke
        // inside; e.g. a 100 px square with a stroke of 8 gives 46.
        float radius = Math.min(circleRadius, (Math.min(contentWidth, contentHeight) - stroke) / 2f);
        float centerX = getPaddingLeft() + contentWidth / 2f;
        float centerY = getPaddingTop() + contentHeight / 2f;
        circleBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        if (rimWidth > 0) {
            rimPaint.setColor(rimColor);
            rimPaint.setStrokeWidth(rimWidth);
            canvas.drawArc(circleBounds, 0, 360, false, rimPaint);
        }
        barPaint.setColor(barColor);
        barPaint.setStrokeWidth(barWidth);

        long now = SystemClock.uptimeMillis();
        // Degrees the arc may move since the last frame, e.g. 0.75 turns a second over 16 ms is
        // about 4.3 degrees.
        float step = lastDrawTime == 0 ? 0 : (now - lastDrawTime) / 1000f * spinSpeed * 360;
        lastDrawTime = now;

        if (spinning) {
            // Kept within 0 to 360; the -90 in drawArc puts angle 0 at the top.
            spinAngle = (spinAngle + step) % 360;
            canvas.drawArc(circleBounds, spinAngle - 90, SPIN_ARC_DEGREES, false, barPaint);
            postInvalidateOnAnimation();
            return;
        }
        if (shownProgress != targetProgress) {
            // Applies the same turns-per-second rate to progress; at 0.75, a move from 0 to 1
            // takes about 1.33 s.
            float stepProgress = step / 360;
            // Snaps to the target when one more step would overshoot it.
            if (Math.abs(targetProgress - shownProgress) <= stepProgress) {
                shownProgress = targetProgress;
            } else {
                shownProgress += targetProgress > shownProgress ? stepProgress : -stepProgress;
            }
        }
        canvas.drawArc(circleBounds, -90, shownProgress * 360, false, barPaint);
        if (shownProgress != targetProgress) {
            postInvalidateOnAnimation();
        } else {
            // Zeroed at rest so the next animation starts with a zero step instead of the whole
            // idle time.
            lastDrawTime = 0;
        }
    }

    public boolean isSpinning() {
        return spinning;
    }

    /**
     * Starts the spinning arc. getProgress returns -1 until a progress is set or stopSpinning.
     */
    public void spin() {
        spinning = true;
        // Zeroed so the first spinning frame does not jump by the time since the last draw.
        lastDrawTime = 0;
        invalidate();
    }

    /**
     * Stops spinning and shows an empty progress.
     */
    public void stopSpinning() {
        spinning = false;
        shownProgress = 0;
        targetProgress = 0;
        lastDrawTime = 0;
        invalidate();
    }

    /**
     * @return the target progress from 0 to 1, or -1 while spinning
     */
    public float getProgress() {
        // Returns the target, not the arc drawn now, which may still be moving toward it.
        return spinning ? -1 : targetProgress;
    }

    /**
     * Stops spinning and moves the arc to the progress at spinSpeed. Values are kept within 0 to 1.
     */
    public void setProgress(float progress) {
        if (spinning) {
            // stopSpinning sets the shown progress to 0, so after a spin the arc grows from empty.
            stopSpinning();
        }
        targetProgress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    /**
     * Like setProgress, but the arc jumps to the progress at once.
     */
    public void setInstantProgress(float progress) {
        setProgress(progress);
        // Set after the invalidate but before the frame runs, so that frame finds nothing left to
        // animate.
        shownProgress = targetProgress;
    }

    public float getSpinSpeed() {
        return spinSpeed;
    }

    public void setSpinSpeed(float spinSpeed) {
        // Takes effect from the next frame; no redraw is requested.
        this.spinSpeed = spinSpeed;
    }

    public int getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
        // Width and radius change the measured size, so these setters also request layout, while
        // the colour setters only redraw.
        requestLayout();
        invalidate();
    }

    public int getBarColor() {
        return barColor;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
        invalidate();
    }

    public int getRimWidth() {
        return rimWidth;
    }

    public void setRimWidth(int rimWidth) {
        this.rimWidth = rimWidth;
        requestLayout();
        invalidate();
    }

    public int getRimColor() {
        return rimColor;
    }

    public void setRimColor(int rimColor) {
        this.rimColor = rimColor;
        invalidate();
    }

    public int getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
        requestLayout();
        invalidate();
    }
}
