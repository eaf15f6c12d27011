/*
 * Turns touches on an ImageView into one Matrix. baseMatrix fits the drawable centred in the
 * padded view, and suppMatrix holds the user's zoom, pan and exit drag; applyMatrix pushes their
 * product to the view. onTouch passes each event first to the ScaleGestureDetector, then to the
 * GestureDetector, whose listeners edit suppMatrix, correct it with checkBounds and apply it. A
 * finger lift or a cancel then settles any exit drag. update rebuilds the fit and clears
 * suppMatrix; after cleanup nulls imageView, both update and onTouch return at once.
 */
package com.dradario.parkbrain.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 给 ImageView 加上查看图片的手势：双指缩放、双击放大/还原、放大后拖动、单击回调图片上的相对位置、
 * 长按，以及未放大时向下拖动退出（拖得够远回调 onExit，否则图片复位并回调 onExitCancel）。
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    /**
     * These limits apply to suppMatrix only, so 1 is the fitted size from baseMatrix and 3 is
     * three times that.
     */
    private static final float MIN_SCALE = 1f;
    /**
     * Double-tap target: below 2 a double tap zooms to 2, and at 2 or above it goes back to 1.
     */
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;
    /** A downward drag longer than this part of the view's height exits. */
    private static final float EXIT_DRAG_FRACTION = 0.15f;

    private ImageView imageView;
    /** Fits the drawable inside the view, centred. */
    private final Matrix baseMatrix = new Matrix();
    /** The user's zoom and pan on top of baseMatrix. */
    private final Matrix suppMatrix = new Matrix();
    /**
     * A scratch matrix that getDrawMatrix overwrites on every call, so no Matrix is allocated per
     * event; its contents hold only until the next call.
     */
    private final Matrix drawMatrix = new Matrix();
    private final float[] matrixValues = new float[9];

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    private OnPhotoTapListener photoTapListener;
    private OnPhotoExitListener photoExitListener;
    private View.OnLongClickListener longClickListener;

    /**
     * Set from the first mostly downward drag at scale 1 until the finger lifts or the gesture is
     * cancelled; while set, pinch zoom and long press are ignored.
     */
    private boolean exiting;
    /**
     * Total drag since the exit began, in pixels, passed to onExit.
     */
    private float exitOffsetX;
    private float exitOffsetY;

    public interface OnPhotoTapListener {
        /**
         * @param x where the photo was tapped, from 0 (left edge) to 1 (right edge)
         * @param y where the photo was tapped, from 0 (top edge) to 1 (bottom edge)
         */
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnPhotoExitListener {
        /**
         * @param x how far the photo was dragged sideways, in pixels
         * @param y how far the photo was dragged down, in pixels
         */
        void onExit(View view, float x, float y);

        void onExitCancel();
    }

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // The view honours setImageMatrix only in MATRIX scale type.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        // This replaces any touch listener the view already had.
        imageView.setOnTouchListener(this);
        if (imageView instanceof PhotoView) {
            ((PhotoView) imageView).setAttacher(this);
        }
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureListener());
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleListener());
        // Fits whatever drawable is already there; with no drawable or no size yet, baseMatrix
        // stays identity until a later update.
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setOnPhotoExitListener(OnPhotoExitListener listener) {
        this.photoExitListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * Fits the current drawable into the view again and drops any zoom, pan or exit drag.
     */
    public void update() {
        if (imageView == null) {
            return;
        }
        // Set again in case the scale type was changed after attaching.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        baseMatrix.reset();
        Drawable drawable = imageView.getDrawable();
        int viewWidth = getViewWidth();
        int viewHeight = getViewHeight();
        // A drawable without an intrinsic size, or a view not yet laid out, leaves baseMatrix as
        // identity.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            RectF drawableRect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER scales uniformly so the whole drawable fits: a 1000×500 image in a 400×400
            // view gets scale 0.4 and a 100-pixel top offset, so it shows as 400×200, centred.
            baseMatrix.setRectToRect(drawableRect, viewRect, Matrix.ScaleToFit.CENTER);
        }
        suppMatrix.reset();
        exiting = false;
        applyMatrix();
    }

    /**
     * Detaches from the image view; the attacher does nothing afterwards.
     */
    public void cleanup() {
        if (imageView == null) {
            return;
        }
        imageView.setOnTouchListener(null);
        if (imageView instanceof PhotoView) {
            ((PhotoView) imageView).setAttacher(null);
        }
        photoTapListener = null;
        photoExitListener = null;
        longClickListener = null;
        imageView = null;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // With no drawable the touch is left to the view; otherwise every event is consumed so the
        // detectors see the whole gesture.
        if (imageView == null || imageView.getDrawable() == null) {
            return false;
        }
        // The scale detector runs first, so onScroll for the same event can see isInProgress and
        // not pan during a pinch.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Only ACTION_UP counts as a release; a cancel always puts the photo back.
        if (exiting && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            finishExit(action == MotionEvent.ACTION_UP);
        }
        return true;
    }

    private void finishExit(boolean released) {
        exiting = false;
        // The threshold is 15% of the padded height: in a 1000-pixel-tall view a drag of more than
        // 150 pixels exits. Sideways distance plays no part.
        if (released && exitOffsetY > getViewHeight() * EXIT_DRAG_FRACTION) {
            if (photoExitListener != null) {
                photoExitListener.onExit(imageView, exitOffsetX, exitOffsetY);
                // On exit the photo stays where it was dragged, and the listener decides what
                // follows.
                return;
            }
        }
        // A short drag, a cancel or a missing exit listener puts the photo back at its fitted
        // position and reports onExitCancel.
        suppMatrix.reset();
        applyMatrix();
        if (photoExitListener != null) {
            photoExitListener.onExitCancel();
        }
    }

    /**
     * Reads the X scale only; every scale applied here is uniform, so X and Y agree.
     */
    private float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Scales by factor around the focus point, kept between MIN_SCALE and MAX_SCALE.
     */
    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // The target is clamped rather than the factor, so a pinch past a limit stops exactly on
        // it: at scale 2.5 a factor of 1.5 would give 3.75, which is clamped to 3, so the matrix
        // is scaled by 1.2.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
        suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        // Bounds are corrected after every scale, which also recentres the photo when zooming out
        // makes it smaller than the view.
        checkBounds();
        applyMatrix();
    }

    /**
     * Keeps the photo covering the view where it is larger, and centred where it is smaller.
     */
    private void checkBounds() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        suppMatrix.postTranslate(boundsDelta(rect.left, rect.right, getViewWidth()),
                boundsDelta(rect.top, rect.bottom, getViewHeight()));
    }

    /**
     * Returns the shift that puts one axis in place. With a view size of 400, a 200-long image at
     * start 50 shifts by (400-200)/2-50 = 50 to centre it. An 800-long image at start 20 shifts by
     * -20 to close the gap. At start -500 its end is 300, so it shifts by 100 to reach the far
     * edge.
     */
    private static float boundsDelta(float start, float end, int viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            return (viewSize - size) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // mapRect gives the axis-aligned bounds of the drawable after the fit and the user's
        // transform.
        getDrawMatrix().mapRect(rect);
        return rect;
    }

    private Matrix getDrawMatrix() {
        // The order matters: the base fit comes first and the user's zoom and pan second, so
        // suppMatrix works in view pixels.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private void applyMatrix() {
        imageView.setImageMatrix(getDrawMatrix());
    }

    private int getViewWidth() {
        // Padding is subtracted because ImageView draws the matrix inside its padded area.
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int getViewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (!exiting) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            }
            return true;
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Panning is skipped while a pinch runs, which leaves the focus-point scaling in
            // control.
            if (scaleDetector.isInProgress()) {
                return false;
            }
            if (getScale() > MIN_SCALE) {
                // distanceX and distanceY are the previous position minus the current one, hence
                // the negation, which makes the photo move with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                checkBounds();
                applyMatrix();
                return true;
            }
            // Not zoomed: a mostly downward drag starts the exit, and the photo then follows the
            // finger until it is lifted.
            if (!exiting && distanceY < 0 && Math.abs(distanceY) > Math.abs(distanceX)) {
                exiting = true;
                exitOffsetX = 0;
                exitOffsetY = 0;
            }
            if (exiting) {
                exitOffsetX -= distanceX;
                exitOffsetY -= distanceY;
                // There is no checkBounds here, so the photo can leave the view while it is
                // dragged out.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
            }
            // Returns false for sideways or upward drags at scale 1, which move nothing.
            return exiting;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The factor is the target divided by the current scale, so zoomBy lands exactly on 2
            // or 1 around the tapped point: at scale 1.3 the factor is 2/1.3.
            zoomBy((getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE) / getScale(), e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            RectF rect = getDisplayRect();
            // Taps outside the displayed image, such as on the bars beside a fitted photo, never
            // reach the listener.
            if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                // The coordinates are relative to the displayed image: a tap 30 pixels into a
                // 120-pixel-wide image gives x = 0.25, whatever the zoom.
                photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(),
                        (e.getY() - rect.top) / rect.height());
                return true;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (longClickListener != null && !exiting) {
                longClickListener.onLongClick(imageView);
            }
        }
    }
}
