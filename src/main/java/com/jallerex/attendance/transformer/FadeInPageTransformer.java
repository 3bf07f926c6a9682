/*
 * Turns ViewPager swipes into a cross-fade: pages beyond one page away are hidden, and visible
 * pages are held in place and faded by their distance, so position 0.5 gives alpha 0.5.
 */
package com.jallerex.attendance.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class FadeInPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {

        if (position < -1 || position > 1) {
            page.setAlpha(0);
        } else {
            page.setTranslationX((-page.getWidth()) * position);
            page.setAlpha(1 - Math.abs(position));
        }

    }

}
