/*
 * Builds the dashboard background as a bottom-left to top-right gradient. It starts at the
 * navbar_font_color resource and ends at a color derived from it: getGradientColor splits the
 * start color into red, green and blue, and caculateRGB remaps each channel around 128.
 */
package com.tuya.smart.dashboard.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.tuya.dashboard.R;

public class ColorUtils {

    private static int baseRGB = 203;
    private static int midValue = 128;
    private static int maxValue = 255;


    public Drawable getDashBoardBg(Context context) {
        int startColor = context.getResources().getColor(R.color.navbar_font_color);
        int endColor = getGradientColor(startColor);

        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{startColor, endColor});

        return drawable;
    }


    private int getGradientColor(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        red = caculateRGB(red);
        green = caculateRGB(green);
        blue = caculateRGB(blue);

        return Color.rgb(red, green, blue);
    }

    private int caculateRGB(int color) {
        // Integer arithmetic throughout. For example, 200 becomes 255 - 55*52/128 = 255 - 22 =
        // 233, 100 becomes 100*203/128 = 158, and exactly 128 takes the else branch and becomes
        // 203.
        if (color > midValue) {
            color = maxValue - ((maxValue - color) * (maxValue - baseRGB) / midValue);
        }
        else {
            color = (color * baseRGB / midValue);
        }

        if (color > maxValue) {
            color = maxValue;
        }
        return color;
    }



}
