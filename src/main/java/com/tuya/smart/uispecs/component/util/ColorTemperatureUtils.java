/*
 * Converts between colours and the hex strings and HSV arrays used by lighting controls. It also
 * turns colour-temperature slider progress into RGB and HSV through a piecewise logarithmic
 * kelvin-to-RGB curve. Strings are built and parsed at fixed hex positions: either 6 RGB digits
 * followed by 4+2+2 HSV digits, or three 4-digit HSV fields. The parse and format methods must
 * agree on that layout.
 */
package com.tuya.smart.uispecs.component.util;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorTemperatureUtils {

    /**
     * Reads the HSV part of a 14-character string laid out as hsvToRGBHSV builds it: hue from
     * digits 6–9, saturation from 10–11, value from 12–13. A short or non-hex string is caught, so
     * the method returns null.
     */
    public static float[] rgbHSVToHSV(String str) {
        float[] result = null;
        try {
            float h = Integer.valueOf(str.substring(6, 10), 16);
            float s = Integer.valueOf(str.substring(10, 12), 16);
            float v = Integer.valueOf(str.substring(12,14),16);
            result = new float[]{h, s, v};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String hsvToRGBHSV(float[] hsv, int[] pointArr) {
        // This writes into the caller's array. Value 0 becomes 0.1 and 1 stays 1.0, so the RGB
        // part is never fully black.
        hsv[2] = 0.1f + hsv[2]*0.9f;
        int color = Color.HSVToColor(hsv);
        String rgb = colorToHexRGB(color);
        //hsv 4 2 2
        String h = numToHex4(pointArr[0]);
        String s = numToHex2(pointArr[1]);
        String v = numToHex2(pointArr[2]);
        String  hsvString = h + s + v;
        return rgb + hsvString;
    }

    public static float vImprovePercent(float v){
        // Maps 0..1 into 0.2..1.0, so 0.5 gives 0.6.
        return 0.2f+0.8f*v;
    }

    //convert color hex string to color integer
    public static int hexStringToColor(String colorHex) {
        // Null or empty input returns -1. Color.parseColor throws IllegalArgumentException for
        // text it cannot parse.
        int colorInt = -1;
        if (!TextUtils.isEmpty(colorHex)) {
            if (colorHex.startsWith("#")) {
                colorInt = Color.parseColor(colorHex);
            } else {
                colorInt = Color.parseColor("#" + colorHex);
            }
        }
        return colorInt;
    }

    /**
     * Gives six lowercase hex digits with no alpha byte, the same as colorToHexRGB.
     */
    public static String hsvToHexArgb(float[] hsv) {
        int color = Color.HSVToColor(hsv);
        return colorToHexRGB(color);
    }

    public static String colorToHexARGB(int color) {
        String a = numToHex2(Color.alpha(color));
        String r = numToHex2(Color.red(color));
        String g = numToHex2(Color.green(color));
        String b = numToHex2(Color.blue(color));
        return a + r + g + b;
    }

    public static String colorToHexRGB(int color) {
        String r = numToHex2(Color.red(color));
        String g = numToHex2(Color.green(color));
        String b = numToHex2(Color.blue(color));
        return r + g + b;
    }

    /**
     * Lowercase and zero-padded to at least two digits, so 10 gives "0a". Values above 0xff
     * produce more digits.
     */
    public static String numToHex2(int num) {
        return String.format("%02x", num);
    }

    public static String numToHex4(int num) {
        return String.format("%04x", num);
    }

    /**
     * Expects at least 12 hex characters in three 4-digit fields, as hsvToString writes them.
     * Short or non-hex input throws, because nothing is caught here.
     */
    public static float[] stringToHSV(String str) {
        int h = Integer.valueOf(str.substring(0, 4), 16);
        int s = Integer.valueOf(str.substring(4, 8), 16);
        int v = Integer.valueOf(str.substring(8, 12), 16);
        return new float[]{h, s, v};
    }

    public static String hsvToString(int[] pointArr) {
        String h = numToHex4(pointArr[0]);
        String s = numToHex4(pointArr[1]);
        String v = numToHex4(pointArr[2]);
        String  hsvString = h + s + v;
        return hsvString;
    }


    public static int hsvToColor(float[] hsv) {
        int color = Color.HSVToColor(hsv);
        return color;
    }

    public static float[] tempToHSV(int progress) {
        double kelvin = tempToKelvin(progress);
        int[] rgb = kelvin2RGB(kelvin);
        float[] hsv = new float[3];
        Color.RGBToHSV(rgb[0], rgb[1], rgb[2], hsv);
        return hsv;
    }

    public static float[] tempBrightToHSV(int progress,int bright){
        double kelvin = tempToKelvin(progress);
        int[] rgb = kelvin2RGB(kelvin);
        float[] hsv = new float[3];
        Color.RGBToHSV(rgb[0], rgb[1], rgb[2], hsv);
        // bright/10 is integer division, so bright 25 gives 2 and bright 9 gives 0.
        hsv[2] = bright/10;
        return hsv;
    }

    public static float[] kelvinToHsv(int kelvin, int bright){
        int[] rgb = kelvin2RGB(kelvin);
        float[] hsv = new float[3];
        Color.RGBToHSV(rgb[0], rgb[1], rgb[2], hsv);
        hsv[2] = bright/10;
        return hsv;
    }

    //将进度(0~1000)换算为开尔文色温
    private static double tempToKelvin(int progress) {
        //范围为2500~9000
        return calcPosition(2500, 9000, ((double) progress) / 1000.0d);
    }

    /**
     * Linear interpolation. A percent outside 0..1 extrapolates beyond min and max.
     */
    private static double calcPosition(int min, int max, double percent) {
        return min + ((max - min) * percent);
    }

    private static int[] kelvin2RGB(double kelvin) {
        // For slider progress 500, tempToKelvin gives 5750K, which becomes 57.5 here. Red is 255,
        // green is about 239.7 and rounds to 240, and blue is about 231.1 and rounds to 231,
        // giving (255, 240, 231).
        int[] color = new int[3];

        // The curve works in hundreds of kelvin, so 66 on the branches below means 6600K.
        kelvin = kelvin / 100;

        double r;

        if (kelvin <= 66) {
            r = 255;
        } else {
            r = kelvin - 55;
            r = 351.97690566805693+ 0.114206453784165 * r - 40.25366309332127 * Math.log(r);
            if (r < 0) {
                r = 0;
            }
            if (r > 255) {
                r = 255;
            }
        }

        double g;

        if (kelvin <= 66) {
            g = kelvin - 2;
            g = -155.25485562709179 - 0.44596950469579133 * g + 104.49216199393888 * Math.log(g);
            if (g < 0) {
                g = 0;
            }
            if (g > 255) {
                g = 255;
            }
        } else {
            g = kelvin - 50;
            g = 325.4494125711974 + 0.07943456536662342 * g - 28.0852963507957 * Math.log(g);
            if (g < 0) {
                g = 0;
            }
            if (g > 255) {
                g = 255;
            }
        }

        double b;

        // At or below 2000K (20 here) blue is 0. Between 2000K and 6600K it comes from the log
        // curve, which is clamped to 0..255 like the other channels.
        if (kelvin >= 66) {
            b = 255;
        } else if (kelvin <= 20) {
            b = 0;
        } else {
            b = kelvin - 10;
            b = -254.76935184120902 + 0.8274096064007395 * b + 115.67994401066147 * Math.log(b);
            if (b < 0) {
                b = 0;
            }
            if (b > 255) {
                b = 255;
            }
        }
        color[0] = (int) Math.round(r);
        color[1] = (int) Math.round(g);
        color[2] = (int) Math.round(b);
        return color;
    }

    /**
     * Uses the same constants as kelvin2RGB but takes whole kelvin and divides it as a float. Red
     * and green switch branches at temp < 66, so exactly 6600K takes the formula branch here,
     * while kelvin2RGB takes the constant branch.
     */
    private static int[] kelvin2RGBAccurate(int kelvin) {
        double red = 0, green = 0, blue = 0;
        double temp = kelvin / 100f;
        if (temp < 66) {
            red = 255;
        } else {
            red = temp - 55;
            red = 351.97690566805693 + 0.114206453784165 * red
                    - 40.25366309332127 * Math.log(red);
            if (red < 0) {
                red = 0;
            }
            if (red > 255) {
                red = 255;
            }
        }

        if (temp < 66) {
            green = temp - 2;
            green = -155.25485562709179 - 0.44596950469579133 * green
                    + 104.49216199393888 * Math.log(green);
            if (green < 0) {
                green = 0;
            }
            if (green > 255) {
                green = 255;
            }

        } else {
            green = temp - 50;
            green = 325.4494125711974 + 0.07943456536662342 * green
                    - 28.0852963507957 * Math.log(green);
            if (green < 0) {
                green = 0;
            }
            if (green > 255) {
                green = 255;
            }
        }

        if (temp >= 66) {
            blue = 255;
        } else if (temp <= 20) {
            blue = 0;
        } else {
            blue = temp - 10;
            blue = -254.76935184120902 + 0.8274096064007395 * blue
                    + 115.67994401066147 * Math.log(blue);
            if (blue < 0) {
                blue = 0;
            }
            if (blue > 255) {
                blue = 255;
            }
        }

        return new int[]{(int) Math.round(red), (int) Math.round(green), (int) Math.round(blue)};
    }
}
