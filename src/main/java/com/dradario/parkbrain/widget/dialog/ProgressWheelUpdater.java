/*
 * Holds the look and motion wanted for a ProgressWheel and copies them onto one once it is
 * attached. setWheel stores the wheel and calls apply. apply compares each setting with the
 * wheel's current value and calls the matching setter only when the two differ. Defaults come from
 * the context's resources in the constructor.
 */
package com.dradario.parkbrain.widget.dialog;

import android.content.Context;

import com.dradario.parkbrain.R;

public class ProgressWheelUpdater {

    private ProgressWheel wheel;

    private boolean spinning = true;
    private float spinSpeed = 0.75f;
    private int barWidth;
    private int barColor;
    private int rimWidth;
    private int rimColor;

    /** Whether set progress instantly **/
    private boolean instantProgress;
    /**
     * Starts at -1, and apply pushes it whenever the wheel reports a different value.
     */
    private float progress;

    private int circleRadius;

    public ProgressWheelUpdater(Context context) {
        // One pixel wider than the shared circle-width dimension; rim width and rim color both
        // start at zero.
        this.barWidth = context.getResources().getDimensionPixelSize(R.dimen.common_circle_width) + 1;
        this.barColor = context.getResources().getColor(R.color.success_stroke_color);
        this.rimWidth = 0;
        this.rimColor = 0;
        this.instantProgress = false;
        this.progress = -1;
        this.circleRadius = context.getResources().getDimensionPixelOffset(R.dimen.progress_circle_radius);
    }

    public void setWheel(ProgressWheel wheel) {
        this.wheel = wheel;
        apply();
    }

    /**
     * A null wheel makes this a no-op, so the stored settings wait until setWheel supplies a
     * wheel.
     */
    private void apply() {
        if (wheel == null) {
            return;
        }
        // A start or stop is issued only when the wheel's own spinning state disagrees with the
        // flag.
        if (!spinning && wheel.isSpinning()) {
            wheel.stopSpinning();
        } else if (spinning && !wheel.isSpinning()) {
            wheel.spin();
        }
        if (spinSpeed != wheel.getSpinSpeed()) {
            wheel.setSpinSpeed(spinSpeed);
        }
        if (barWidth != wheel.getBarWidth()) {
            wheel.setBarWidth(barWidth);
        }
        if (barColor != wheel.getBarColor()) {
            wheel.setBarColor(barColor);
        }
        if (rimWidth != wheel.getRimWidth()) {
            wheel.setRimWidth(rimWidth);
        }
        if (rimColor != wheel.getRimColor()) {
            wheel.setRimColor(rimColor);
        }
        // Floats are compared exactly; instantProgress decides whether setInstantProgress or
        // setProgress receives the value.
        if (progress != wheel.getProgress()) {
            if (instantProgress) {
                wheel.setInstantProgress(progress);
            } else {
                wheel.setProgress(progress);
            }
        }

        if(circleRadius != wheel.getCircleRadius()){
            wheel.setCircleRadius(circleRadius);
        }
    }
}
