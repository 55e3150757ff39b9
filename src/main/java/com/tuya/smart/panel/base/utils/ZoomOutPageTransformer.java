/*
 * Scales ViewPager pages between 0.7 and 1.0 by their distance from the centre and nudges side
 * pages slightly toward it.
 */
package com.tuya.smart.panel.base.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MAX_SCALE = 1.0f;
    private static final float MIN_SCALE = 0.7f;

    @Override
    public void transformPage(View page, float position) {
        if (position <= 1) { // [-Infinity,1]
            // Distance is capped at 1: position 0 gives 1.0, position 0.5 gives 0.85, and -1 or
            // further left gives 0.7.
            float currScale = MIN_SCALE
                    + (1 - Math.min(1, Math.abs(position))) * (MAX_SCALE - MIN_SCALE);
            page.setScaleX(currScale);
            if (position > 0) {
                // A small pixel shift toward the centre: at scale 0.85 a page on the right moves
                // 1.7 to the left.
                page.setTranslationX(-currScale * 2);
            } else if (position < 0) {
                page.setTranslationX(currScale * 2);
            }

            page.setScaleY(currScale);
        } else {    // (1,Infinity]
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        }
    }
}
