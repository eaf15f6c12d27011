package com.dradario.parkbrain.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ViewOriginalImageActivityTest extends ServerTestBase {

    private ViewOriginalImageActivity open() throws Exception {
        Intent intent = new Intent(app(), ViewOriginalImageActivity.class)
                .putExtra("url", server.getBaseUrl() + "images/w001-front.png");
        final ViewOriginalImageActivity activity = Robolectric.buildActivity(ViewOriginalImageActivity.class, intent).setup().get();
        waitUntil(() -> ((android.widget.ImageView) activity.findViewById(R.id.original_image)).getDrawable() != null);
        return activity;
    }

    private static void touch(View view, int action, long down, long at, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(down, at, action, view.getWidth() / 2f, y, 0));
    }

    private static void tap(View view, long down) {
        touch(view, MotionEvent.ACTION_DOWN, down, down, view.getHeight() / 2f);
        touch(view, MotionEvent.ACTION_UP, down, down + 20, view.getHeight() / 2f);
    }

    private static float scale(View photo) {
        float[] values = new float[9];
        ((android.widget.ImageView) photo).getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void photoZoomsTapTogglesBarAndBackOrExitClose() throws Exception {
        ViewOriginalImageActivity activity = open();
        View photo = activity.findViewById(R.id.original_image);
        View bar = activity.findViewById(R.id.rl_toolbar);
        float fitted = scale(photo);
        assertTrue(bar.getHeight() > 0);

        tap(photo, SystemClock.uptimeMillis());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(-bar.getHeight(), bar.getTranslationY(), 0.5f);
        tap(photo, SystemClock.uptimeMillis());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, bar.getTranslationY(), 0.5f);

        long t = SystemClock.uptimeMillis();
        tap(photo, t);
        tap(photo, t + 100);
        assertEquals(2 * fitted, scale(photo), 0.01f);

        activity.findViewById(R.id.llLeft).performClick();
        assertTrue(activity.isFinishing());

        ViewOriginalImageActivity second = open();
        photo = second.findViewById(R.id.original_image);
        t = SystemClock.uptimeMillis();
        float y = photo.getHeight() / 4f;
        touch(photo, MotionEvent.ACTION_DOWN, t, t, y);
        for (int i = 1; i <= 10; i++) {
            touch(photo, MotionEvent.ACTION_MOVE, t, t + 10 * i, y + i * photo.getHeight() / 20f);
        }
        assertFalse(second.isFinishing());
        touch(photo, MotionEvent.ACTION_UP, t, t + 120, y + photo.getHeight() / 2f);
        assertTrue(second.isFinishing());
    }
}
