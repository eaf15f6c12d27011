/*
 * Draws a check mark as two rounded rectangles on a canvas turned 45 degrees around the centre,
 * and animates it. playTickAnimation zeroes both stroke lengths and starts an Animation that sets
 * currentLeftLength, currentRightLength and leftPhase on each frame, then invalidates. draw reads
 * those fields along with maxLeftLength, which draw itself computes from the view size. All
 * lengths are pixels converted from dp.
 */
package com.dradario.parkbrain.widget.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class SuccessTickView extends View {
    private float currentLeftLength;
    private float currentRightLength;

    private static final int TICK_COLOR = Color.parseColor("#3FBDE6");
    /**
     * -1 means the density has not been read yet. dp() fills it on first use, which the final
     * fields below trigger during construction, since they are declared after it.
     */
    private float density = -1;
    private final float cornerRadius = dp(1.2f);
    private final float strokeWidth = dp(3);
    private final float shortLength = dp(15);
    private final float longLength = dp(25);

    private final float minLeftLength = dp(3.3f);
    /**
     * The long stroke overshoots to this length before it settles back to longLength.
     */
    private final float maxRightLength = longLength + dp(6.7f);

    private float maxLeftLength;
    /**
     * True pins the short stroke at its left end, so it grows rightward. False pins its right end
     * at the corner, so it shrinks or grows from the left.
     */
    private boolean leftPhase;

    private Paint paint;

    public SuccessTickView(Context context) {
        super(context);
        initPaint();
    }

    public SuccessTickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(TICK_COLOR);
        // Until an animation runs, the check is drawn at its resting lengths.
        currentLeftLength = shortLength;
        currentRightLength = longLength;
        leftPhase = false;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.rotate(45, width / 2, height / 2);
        // The corner sits at x = (diffWidth + shortLength) / 2 + strokeWidth - 1. For example,
        // with width 100 and density 2: (83 + 30.5) / 2 + 6.5 - 1 = 62.25.
        int diffWidth = (int) (width / 1.2);
        int centerY = (int) (height / 1.4);
        maxLeftLength = (diffWidth + shortLength) / 2f + strokeWidth - 1;

        RectF leftRect = new RectF();
        if (leftPhase) {
            leftRect.left = 0;
            leftRect.right = leftRect.left + currentLeftLength;
            leftRect.top = (centerY + longLength) / 2f;
            leftRect.bottom = leftRect.top + strokeWidth;
        } else {
            leftRect.right = (diffWidth + shortLength) / 2f + strokeWidth - 1;
            leftRect.left = leftRect.right - currentLeftLength;
            leftRect.top = (centerY + longLength) / 2f;
            leftRect.bottom = leftRect.top + strokeWidth;
        }
        canvas.drawRoundRect(leftRect, cornerRadius, cornerRadius, paint);

        RectF rightRect = new RectF();
        // The long stroke's bottom lines up with the short stroke's bottom edge, and it extends
        // upward by currentRightLength.
        rightRect.bottom = (centerY + longLength) / 2f + strokeWidth - 1;
        rightRect.left = (diffWidth + shortLength) / 2f;
        rightRect.right = rightRect.left + strokeWidth;
        rightRect.top = rightRect.bottom - currentRightLength;
        canvas.drawRoundRect(rightRect, cornerRadius, cornerRadius, paint);
    }

    /**
     * dp转px
     */
    public float dp(float dpValue) {
        if (density == -1) {
            density = getResources().getDisplayMetrics().density;
        }
        // Adds 0.5 but keeps the fraction, so at density 2, dp(15) is 30.5.
        return (density * dpValue + 0.5f);
    }

    /**
     * 播放打勾动画
     */
    public void playTickAnimation() {
        currentLeftLength = 0;
        currentRightLength = 0;
        invalidate();

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);

                // Up to 0.54 nothing changes, so both strokes stay at zero. From there the short
                // stroke grows to maxLeftLength by 0.7, and the long one starts growing at 0.65.
                if (0.54 < interpolatedTime && 0.7 >= interpolatedTime) {
                    leftPhase = true;
                    currentLeftLength = maxLeftLength * ((interpolatedTime - 0.54f) / 0.16f);
                    if (0.65 < interpolatedTime) {
                        currentRightLength = maxRightLength * ((interpolatedTime - 0.65f) / 0.19f);
                    }
                    invalidate();

                } else if (0.7 < interpolatedTime && 0.84 >= interpolatedTime) {
                    leftPhase = false;
                    currentLeftLength = maxLeftLength * (1 - ((interpolatedTime - 0.7f) / 0.14f));
                    currentLeftLength = currentLeftLength < minLeftLength ? minLeftLength : currentLeftLength;
                    currentRightLength = maxRightLength * ((interpolatedTime - 0.65f) / 0.19f);
                    invalidate();

                } else if (0.84 < interpolatedTime && 1 >= interpolatedTime) {
                    leftPhase = false;
                    currentLeftLength = minLeftLength + (shortLength - minLeftLength) * ((interpolatedTime - 0.84f) / 0.16f);

                    currentRightLength = longLength + (maxRightLength - longLength) * (1 - (interpolatedTime - 0.84f) / 0.16f);

                    invalidate();
                }
            }
        };
        // The run lasts 750 ms after a 100 ms offset, so the strokes first appear about 0.54 × 750
        // ≈ 405 ms into it.
        animation.setDuration(750);
        animation.setStartOffset(100);
        startAnimation(animation);
    }
}
