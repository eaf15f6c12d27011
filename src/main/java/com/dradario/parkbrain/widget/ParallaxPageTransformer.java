/*
 * Page transformer that holds each page in place while the pager scrolls it and instead fades and
 * slides the page's welcome, title and subtitle views. Shifting the page against the scroll makes
 * pages look as if they cross-fade. The title moves a full page width per unit of position and the
 * subtitle half as far, which gives the parallax.
 */
package com.dradario.parkbrain.widget;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dradario.parkbrain.R;

public class ParallaxPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();


        View welcome = view.findViewById(R.id.welcome);
        View tv_title = view.findViewById(R.id.tv_title);
        View tv_subtitle = view.findViewById(R.id.tv_subtitle);
        // Shifting by minus position times the width undoes the pager's own scroll for visible
        // pages. Example: at position 0.5 the page is shifted back by half its width.
        if (0 <= position && position < 1) {
            ViewCompat.setTranslationX(view, pageWidth * (-position));
        }
        if (-1 < position && position < 0) {
            ViewCompat.setTranslationX(view, pageWidth * (-position));
        }

        // Off-screen pages and the settled page are left untouched, so their alpha and offsets
        // keep whatever the last partial frame set.
        if (position <= -1.0f || position >= 1.0f) {

        } else if (position == 0.0f) {

        } else {
            if (welcome != null) {
                ViewCompat.setAlpha(welcome, 1.0f - Math.abs(position));
            }

            if (tv_title != null) {
                ViewCompat.setTranslationX(tv_title, pageWidth * position);
                ViewCompat.setAlpha(tv_title, 1.0f - Math.abs(position));
            }

            if (tv_subtitle != null) {
                // Example: at position 0.5 on a 1000-pixel page, the title moves 500 pixels, the
                // subtitle moves 250, and all three views fade to alpha 0.5.
                ViewCompat.setTranslationX(tv_subtitle, (pageWidth/2) * position);
                ViewCompat.setAlpha(tv_subtitle, 1.0f - Math.abs(position));
            }


        }
    }
}
