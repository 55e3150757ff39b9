/*
 * Converts a raw data-point value in [min, max] to and from a 0..1 fraction, a 0..100 percent or a
 * 1..100 percent. It also reads a schema's input type to tell which percent style a data point
 * uses.
 */
package com.tuya.smart.scene.base.utils;

import com.tuyasmart.stencil.bean.SchemaExt;

import java.util.Map;

public class PercentUtils {
    
    /**
    * 将单词value转换成百分点
    * */
    public static float valueToPoint(int value, int min, int max) {
        // When max equals min this float division gives Infinity or NaN instead of throwing.
        float dif = Float.valueOf(max - min);
        float v = value - min;
        return v / dif;
    }

    /**
     * 将百分点转换成单词value
     */
    public static int pointToValue(float percentPoint, int min, int max) {
        // The result truncates toward zero, so 0.5 over 0..255 gives 127.
        return (int) (min + percentPoint * (max - min));
    }

    public static int valueToPercent(int value, int min, int max) {
        float dif = Float.valueOf(max - min);
        float v = (value - min);
        float percent = v * 100;
        float res = percent / dif;
        return Math.round(res);
    }

    public static String getPercent(int value, int min, int max) {
        return valueToPercent(value, min, max) + "%";
    }

    public static boolean isPercent(Map<String, SchemaExt> extMap, String dpId) {
        if (extMap != null) {
            SchemaExt schemaExt = extMap.get(dpId);
            return schemaExt != null && "percent".equals(schemaExt.getInputType());
        }
        return false;
    }

    public static final String INPUT_TYPE_PERCENT_1 = "percent1";

    /**
     * 将 1-100 的百分比转换成 value
     */
    public static int percentToValueFromOne(int percent, int min, int max) {
        // Uses integer arithmetic, so percent 1 gives min and 100 gives max. For example, 50 over
        // 0..255 gives 255 * 49 / 99 = 126.
        return min + (max - min) * (percent-1) / 99;
    }

    public static int percentToValue(int percent, int min, int max) {
        // (max - min) * percent is computed in int before the division, so the product must fit in
        // an int.
        return min + (max - min) * percent / 100;
    }
    public static int valueToPercentFromOne(int value, int min, int max) {
        float dif = Float.valueOf(max - min);
        float v = (value - min);
        float percent = v * 99;
        float res = percent / dif;
        // Rounds the inverse of percentToValueFromOne. For example, 126 over 0..255 gives
        // round(126 * 99 / 255 + 1) = round(49.9) = 50.
        return Math.round(res + 1);
    }

    public static String getPercentFromOne(int value, int min, int max) {
        return valueToPercentFromOne(value, min, max) + "%";
    }

    public static boolean isPercent1(Map<String, SchemaExt> extMap, String dpId) {
        if (extMap != null) {
            SchemaExt schemaExt = extMap.get(dpId);
            return schemaExt != null && INPUT_TYPE_PERCENT_1.equals(schemaExt.getInputType());
        }
        return false;
    }
}
