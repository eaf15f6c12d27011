/*
 * Checks that an intent for PicturePreviewActivity resolves through the package manager. After
 * setup, its ivPicture field must be the same view as R.id.iv_picture and the first child of the
 * layout root under the content view.
 */
package com.dradario.parkbrain.activity;

import android.content.Intent;
import android.view.ViewGroup;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

public class PicturePreviewActivityTest extends ServerTestBase {

    @Test
    public void opensOnItsLayoutWithPicture() {
        Intent intent = new Intent(app(), PicturePreviewActivity.class);
        assertNotNull(app().getPackageManager().resolveActivity(intent, 0));
        PicturePreviewActivity preview = Robolectric.buildActivity(PicturePreviewActivity.class, intent).setup().get();
        ViewGroup content = preview.findViewById(android.R.id.content);
        assertSame(preview.ivPicture, ((ViewGroup) content.getChildAt(0)).getChildAt(0));
        assertSame(preview.ivPicture, preview.findViewById(R.id.iv_picture));
    }
}
