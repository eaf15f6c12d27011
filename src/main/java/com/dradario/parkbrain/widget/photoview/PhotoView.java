/*
 * An ImageView that asks its PhotoViewAttacher to refit the picture whenever the drawable is
 * replaced or the frame actually changes. The attacher hooks itself in through setAttacher. Until
 * then, and after the attacher's cleanup, both overrides do nothing extra and the view acts as a
 * plain ImageView.
 */
package com.dradario.parkbrain.widget.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放的图片控件：配合 PhotoViewAttacher 使用，图片或尺寸变化时让 attacher 重新适配。
 */
public class PhotoView extends ImageView {

    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set by PhotoViewAttacher when it attaches to this view and cleared by its cleanup().
     */
    void setAttacher(PhotoViewAttacher attacher) {
        this.attacher = attacher;
    }

    /**
     * Images loaded later (Glide delivers them here) are fitted again.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's own constructor can also land here when a source image is given, before any
        // attacher has been set, so the null check is needed.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // update runs only when super reports that the bounds really changed, so a layout pass
        // that keeps the same frame also keeps the user's zoom.
        boolean changed = super.setFrame(l, t, r, b);
        if (changed && attacher != null) {
            attacher.update();
        }
        return changed;
    }
}
