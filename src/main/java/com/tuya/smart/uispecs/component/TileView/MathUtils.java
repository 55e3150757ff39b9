package com.tuya.smart.uispecs.component.TileView;

/**
 * Generic math utility methods.
 */
public class MathUtils {
    /**
     * Finds the smallest powerOfTwo until which this is true: 2^x 〉= value.
     *
     * @param value Value.
     * @return x.
     */
    public static int ceilLog2(float value) {
        int i;
        // The loop stops at 31 so 1 << i stays a positive int, and values above 2^30 return 31.
        // For example, 5 gives 3 because 8 is the first power at or above it. Any value up to 1
        // gives 0.
        for (i = 0; i < 31; ++i)
            if ((1 << i) >= value)
                break;

        return i;
    }

    /**
     * Finds the smallest value of i until which this is true: 2^i > value.
     *
     * @param value Value.
     * @return i - 1.
     */
    public static int floorLog2(float value) {
        int i;
        // For example, 5 gives 2 because 8 is the first power above it. Values below 1 give -1,
        // and values of 2^30 or more give 30.
        for (i = 0; i < 31; ++i)
            if ((1 << i) > value)
                break;

        return i - 1;
    }

    /**
     * Return the x value clamped to the range [min..max]
     *
     * @param x   Value.
     * @param min Min.
     * @param max Max.
     * @return Clamped value between min and max.
     */
    public static int clamp(int x, int min, int max) {
        // The max check runs first, so x is compared with min only when it is not above max.
        x = x > max ? max : (x < min ? min : x);

        return x;
    }

    /**
     * Return the x value clamped to the range [min..max]
     *
     * @param x   Value.
     * @param min Min.
     * @param max Max.
     * @return Clamped value between min and max.
     */
    public static float clamp(float x, float min, float max) {
        x = x > max ? max : (x < min ? min : x);

        return x;
    }

    /**
     * Return the x value clamped to the range [min..max]
     *
     * @param x   Value.
     * @param min Min.
     * @param max Max.
     * @return Clamped value between min and max.
     */
    public static long clamp(long x, long min, long max) {
        x = x > max ? max : (x < min ? min : x);

        return x;
    }
}
