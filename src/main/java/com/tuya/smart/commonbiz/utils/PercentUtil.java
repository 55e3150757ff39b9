/*
 * Converts between a percentage and an integer value in the range min..max, in two variants: one
 * maps 0–100 linearly, the other maps 1–100 so that 1 stands for min.
 */
package com.tuya.smart.commonbiz.utils;

/**
 * PercentUtil
 *
 */
public final class PercentUtil {

    private PercentUtil() {

    }

    public static int percentToValueFromOne(int p, int min, int max) {
        // Integer division truncates: p=50, min=0, max=100 gives 100*49/99=49.
        return min + (max - min) * (p - 1) / 99;
    }

    public static int percentToValue(int p, int min, int max) {
        return min + (max - min) * p / 100;
    }

    public static int valueToPercentFromOne(int value, int min, int max) {
        int max1 = max - min;
        float f = Float.valueOf(max1).floatValue();
        float f1 = 1 + 99f * (value - min) / f;
        return Math.round(f1);
    }

    public static int valueToPercent(int value, int min, int max) {
        int max1 = max - min;
        float f = Float.valueOf(max1).floatValue();
        float f1 = 100f * (value - min) / f;
        return Math.round(f1);
    }
}
