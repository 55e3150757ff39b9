/*
 * Turns a color resource into an "#rrggbb" string, keeping the red, green and blue bytes and
 * dropping alpha.
 */
package com.tuya.smart.homepage.view.base.util;

import android.view.View;

public final class HomeColorUtil {

    private HomeColorUtil() {
        //no instance
    }

    public static String changeColor(View view, int colorId) {
        int color = view.getResources().getColor(colorId);

        // Each channel is masked and shifted; for example 0xFF3366CC gives r=0x33, g=0x66 and
        // b=0xCC, hence "#3366cc".
        int r = (color & 0xff0000) >> 16;
        int g = (color & 0x00ff00) >> 8;
        int b = (color & 0x0000ff);
        // two hex digits per channel
        return String.format("#%02x%02x%02x", r, g, b);
    }

}
