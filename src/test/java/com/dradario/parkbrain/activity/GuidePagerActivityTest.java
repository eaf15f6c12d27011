/*
 * Walks GuidePagerActivity through its three pages. On each page it checks that only the matching
 * indicator child is selected, and that the start button shows only on the last page. It also
 * collects the rendered page titles. Clicking start must clear the first-use flag in
 * DriverPreferences, open VerificationActivity and finish the guide.
 */
package com.dradario.parkbrain.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.ServerTestBase;
import com.dradario.parkbrain.manage.DriverPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GuidePagerActivityTest extends ServerTestBase {

    @Test
    public void threePagesThenStartOpensVerification() {
        GuidePagerActivity guide = Robolectric.buildActivity(GuidePagerActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_pages);
        ViewGroup indicator = guide.findViewById(R.id.ll_indicator);
        View start = guide.findViewById(R.id.btn_get_started_now);
        assertEquals(3, indicator.getChildCount());
        Set<String> titles = new HashSet<>();
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            // Page changes post work to the main looper, so it is idled before indicator and
            // button state are read.
            shadowOf(getMainLooper()).idle();
            for (int i = 0; i < 3; i++) {
                assertEquals(i == page, indicator.getChildAt(i).isSelected());
            }
            assertEquals(page == 2 ? View.VISIBLE : View.GONE, start.getVisibility());
            // The pager holds only some pages as children at a time, so titles are gathered from
            // whatever children exist at each position and compared as a set once the loop ends.
            for (int i = 0; i < pager.getChildCount(); i++) {
                titles.add(((TextView) pager.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
            }
        }
        assertEquals(new HashSet<>(Arrays.asList(guide.getString(R.string.layout_guide_title_one),
                guide.getString(R.string.layout_guide_title_two),
                guide.getString(R.string.layout_guide_title_three))), titles);

        // Pressed after the loop, while the last page is current and the button is visible.
        start.performClick();
        assertFalse(DriverPreferences.getInstance(app()).isFirstUse());
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(VerificationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
