/*
 * Converts device data-point values between their [min, max] range, a 0..1 fraction and
 * percentages. The percentages run either from 0 to 100 or, for the "percent1" input type, from 1
 * to 100. It checks a schema map for either input type and formats a scaled integer as a decimal
 * without trailing zeros.
 */
package com.tuya.smart.uispecs.component.util;

import com.tuyasmart.stencil.bean.SchemaExt;

import java.util.Map;

public class PercentUtils {

    /**
     * convert value to point
     *
     * @param min
     * @param max
     * @return point
     */
    public static float valueToPoint(int value, int min, int max){
        // If min equals max, float division gives NaN or Infinity instead of throwing.
        float point = (value-min)/Float.valueOf(max-min);
        return  point;
    }

    /**
     * convert point to value
     * @param point
     * @return value
     */

    public static int pointToValue(float point,int min, int max){
        // The cast truncates toward zero, so 0.99 over 0..10 gives 9.
        int value = (int)(min + (max-min)*point);
        return value;
    }

    /**
     * now value can trans percent
     *
     * @param value
     * @param min
     * @param max
     * @return
     */
    public static int valueToPercent(int value, int min, int max) {
        // Value 5 in 0..8 gives 62.5, which Math.round turns into 63.
        float result = ((value - min) * 100.0f) / Float.valueOf(max - min);
        return Math.round(result);
    }

    public static String getPercent(int value, int min, int max){
        return  valueToPercent(value,min,max)+"%";
    }

    /**
     * convert percent to value
     *
     * @param percent
     * @param min
     * @param max
     * @return
     */
    public static int percentToValue(int percent, int min, int max) {
        // Integer arithmetic truncates: 33% of 0..10 gives 330/100 = 3.
        int result = (percent * (max - min)) / 100;
        return min + result;
    }


    /**
     * whether the dp's input type is percent
     *
     */
    public static boolean isPercent(Map<String,SchemaExt> map, String dpId){
        if (map != null){
            SchemaExt ext = map.get(dpId);
            // This is an exact match, so "percent1" fields do not count as "percent".
            if (ext != null && "percent".equals(ext.getInputType())){
                return true;
            }
        }
        return false;
    }

    public static int percentToValueFromOne(int percent, int min, int max) {
        // Percent 1 maps to min and 100 to max. Over 0..100, 50% gives 100*49/99 = 49 after
        // integer division.
        int result = ((max - min) * (percent - 1)) / 99;
        return min + result;
    }

    public static int valueToPercentFromOne(int value, int min, int max) {
        // The inverse mapping: min gives 1 and max gives 100.
        float result = (1+((value - min) * 99.0f) / Float.valueOf(max - min));
        return Math.round(result);
    }


    public static String getPercentFromOne(int value, int min, int max){
        return  valueToPercentFromOne(value,min,max)+"%";
    }

    public static boolean isPercent1(Map<String,SchemaExt> map, String dpId){
        if (map != null){
            SchemaExt ext = map.get(dpId);
            if (ext != null && INPUT_TYPE_PERCENT_1.equals(ext.getInputType())){
                return true;
            }
        }
        return false;
    }

    public static final String INPUT_TYPE_PERCENT_1 = "percent1";


    public static String subZeroAndDot(int v, int n) {
        // v is shifted n decimal places: 1250 with n=2 gives "12.5", and 100 with n=2 gives "1.0",
        // which is then trimmed to "1".
        double value=v/Math.pow(10, n);
        String s = String.valueOf(value);//字符串化

        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉0
            s = s.replaceAll("[.]$", "");//若小数后全部是0，去掉小数位
        }
        return s;
    }

}
