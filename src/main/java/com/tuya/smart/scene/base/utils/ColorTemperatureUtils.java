/*
 * Converts between hex colour strings, HSV float arrays and packed Android colour ints, and maps a
 * colour-temperature setting to a colour. Hex strings are built with the two- and four-digit hex
 * helpers and parsed back at fixed substring offsets, so each encoder and its decoder must agree
 * on field widths. Temperature values go through tempToKelvin, then kelvin2RGB, then Android's
 * RGBToHSV.
 */
package com.tuya.smart.scene.base.utils;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorTemperatureUtils {
    /**
     * Expects six RGB hex digits followed by four hue, two saturation and two value hex digits,
     * and ignores the RGB part. For example, "ff0000" + "0168" + "ff" + "ff" gives {360, 255,
     * 255}. A string that is too short or not hex is printed and yields null.
     */
    public static float[] rgbHSVToHSV(String rgbHSV) {
        float[] hsv = null;
        try {
            float h = Integer.valueOf(
                    rgbHSV.substring(6, 10), 16).floatValue();
            float s = Integer.valueOf(
                    rgbHSV.substring(10, 12), 16).floatValue();
            float v = Integer.valueOf(
                    rgbHSV.substring(12, 14), 16).floatValue();
            hsv = new float[] {h, s, v};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hsv;
    }

    /**
     * Brightness is raised in place so it never drops below 0.1 (0 becomes 0.1, 1 stays 1), and
     * callers see the changed color[2] afterwards. hsv[1] and hsv[2] must stay at or below 255,
     * and hsv[0] at or below 65535, or the fields widen and rgbHSVToHSV reads the wrong offsets.
     */
    public static String hsvToRGBHSV(float[] color, int[] hsv) {
        color[2] = 0.1F + 0.9F * color[2];
        int colorInteger = Color.HSVToColor(color);
        String RRGGBB = colorToHexRGB(colorInteger);
        String HHHH = numToHex4(hsv[0]);
        String SS = numToHex2(hsv[1]);
        String VV = numToHex2(hsv[2]);
        String HHHHSSVV = HHHH + SS + VV;
        return RRGGBB + HHHHSSVV;
    }

    /**
     * The result holds only six RGB hex digits; no alpha byte is included.
     */
    public static String hsvToHexArgb(float[] hsv) {
        int alpha = 0xFF000000 ;
        int color = Color.HSVToColor(hsv) | alpha;
        return colorToHexRGB(color);
    }

    /**
     * Gives eight lower-case hex digits with alpha first, so opaque red gives "ffff0000".
     */
    public static String colorToHexARGB(int color) {
        String AA = numToHex2(Color.alpha(color));
        String RR = numToHex2(Color.red(color));
        String GG = numToHex2(Color.green(color));
        String BB = numToHex2(Color.blue(color));
        return AA + RR + GG + BB;
    }

    public static String colorToHexRGB(int color) {
        String RR = numToHex2(Color.red(color));
        String GG = numToHex2(Color.green(color));
        String BB = numToHex2(Color.blue(color));
        return RR + GG + BB;
    }

    /**
     * Null or empty input gives white. A missing '#' is added because Color.parseColor requires
     * it, and an unparseable string makes parseColor throw IllegalArgumentException.
     */
    public static int hexStringToColor(String colorString) {
        int color = Color.WHITE;
        if (!TextUtils.isEmpty(colorString)) {
            color = colorString.startsWith("#")
                    ? Color.parseColor(colorString)
                    : Color.parseColor("#" + colorString);
        }
        return color;
    }

    /**
     * Pads to at least two digits but never truncates, so 256 gives "100" and a negative value
     * prints as eight digits.
     */
    public static String numToHex2(int v) {
        return String.format("%02x", v);
    }

    public static String numToHex4(int v) {
        return String.format("%04x", v);
    }

    /**
     * Maps 0..1 onto 0.2..1, so 0.5 gives 0.6.
     */
    public static float vImprovePercent(float v) {
        return 0.2F + 0.8F * v;
    }

    /**
     * Reads three four-digit hex fields, the layout hsvToString writes. For example, "0168" "03e8"
     * "03e8" gives {360, 1000, 1000}; at least 12 characters are needed.
     */
    public static float[] stringToHSV(String hsv) {
        int h = Integer.valueOf(hsv.substring(0, 4), 16);
        int s = Integer.valueOf(hsv.substring(4, 8), 16);
        int v = Integer.valueOf(hsv.substring(8, 12), 16);
        return new float[] {h, s, v};
    }

    public static String hsvToString(int[] hsv) {
        String HHHH = numToHex4(hsv[0]);
        String SSSS = numToHex4(hsv[1]);
        String VVVV = numToHex4(hsv[2]);
        String HHHHSSSSVVVV = HHHH + SSSS + VVVV;
        return HHHHSSSSVVVV;
    }

    public static int hsvToColor(float[] hsv) {
        return Color.HSVToColor(hsv);
    }

    public static float[] tempToHSV(int temp) {
        double kelvin = tempToKelvin(temp);
        int[] rgb = kelvin2RGB(kelvin);
        float[] hsv = new float[3];
        Color.RGBToHSV(rgb[0], rgb[1], rgb[2], hsv);
        return hsv;
    }

    public static float[] tempBrightToHSV(int temp, int bright) {
        double kelvin = tempToKelvin(temp);
        int[] rgb = kelvin2RGB(kelvin);
        float[] hsv = new float[3];
        Color.RGBToHSV(rgb[0], rgb[1], rgb[2], hsv);
        // bright is divided as an int before it is stored, so 15 gives 1 and 1000 gives 100. This
        // replaces the 0..1 value that RGBToHSV produced.
        hsv[2] = bright/10;
        return hsv;
    }

    /**
     * Takes an absolute Kelvin value instead of a position between 2500 K and 9000 K.
     */
    public static float[] kelvinToHsv(int kelvin, int bright) {
        int[] rgb = kelvin2RGB(kelvin);
        float[] hsv = new float[3];
        Color.RGBToHSV(rgb[0], rgb[1], rgb[2], hsv);
        hsv[2] = bright/10;
        return hsv;
    }

    /**
     * Linearly maps temp 0..1000 onto 2500..9000 K. For example, 500 gives 2500 + 6500 * 0.5 =
     * 5750 K; values outside 0..1000 extrapolate past that range.
     */
    private static double tempToKelvin(int temp) {
        int start = 2500;
        int end = 9000;
        double t = (double) temp / 1000;
        double kelvin = calcPosition(start, end, t);
        return kelvin;
    }

    private static double calcPosition(int start, int end, double percent) {
        int distance = end - start;
        double position = distance * percent + start;
        return position;
    }

    /**
     * Works on kelvin / 100 and fits each channel with a + b*x + c*ln(x) on an offset x, clamped
     * to 0..255, switching formulas at 66. For example, 5750 K gives 57.5, which yields red 255,
     * green about 240 from x = 55.5, and blue about 231 from x = 47.5.
     */
    private static int[] kelvin2RGB(double kelvin) {

        double temperature = kelvin / 100;
        double red, green, blue;

        if (temperature <= 66) {
            red = 255;
        } else {
            red = temperature - 55;
            red = 351.97690566805693 + 0.114206453784165 * red - 40.25366309332127 * Math.log(red);
            if (red < 0) red = 0;
            if (red > 255) red = 255;
        }

        if (temperature <= 66) {
            green = temperature - 2;
            green = -155.25485562709179 - 0.44596950469579133 * green + 104.49216199393888 * Math.log(green);
            if (green < 0) green = 0;
            if (green > 255) green = 255;
        } else {
            green = temperature - 50;
            green = 325.4494125711974 + 0.07943456536662342 * green - 28.0852963507957 * Math.log(green);
            if (green < 0) green = 0;
            if (green > 255) green = 255;
        }

        if (temperature >= 66) {
            blue = 255;
        } else if (temperature <= 20) {
            blue = 0;
        } else {
            blue = temperature - 10;
            blue = -254.76935184120902 + 0.8274096064007395 * blue + 115.67994401066147 * Math.log(blue);
            if (blue < 0) blue = 0;
            if (blue > 255) blue = 255;
        }
        return new int[]{(int) Math.round(red), (int) Math.round(green), (int) Math.round(blue)};
    }

    /**
     * 通过色温计算rgb
     * @param temp 色温（开尔文）
     */
    private static int[] kelvin2RGBAccurate(int temp) {
        float kelvin = temp / 100f;
        double red, green, blue;

        // The split here is a strict < 66, unlike kelvin2RGB's <= 66, so exactly 6600 K takes the
        // upper red and green formulas.
        if( kelvin < 66.0 ){
            red = 255;
        } else {
            // a + b x + c Log[x] /.
            // {a -> 351.97690566805693`,
            // b -> 0.114206453784165`,
            // c -> -40.25366309332127
            //x -> (kelvin/100) - 55}
            red = kelvin - 55.0;
            red = (351.97690566805693+ 0.114206453784165 * red - 40.25366309332127 * Math.log(red)) ;
            if (red < 0) red = 0;
            if (red > 255) red = 255;
        }


        /**
         * Calculate green
         */

        if( kelvin < 66.0 ) {

            // g = a + b x + c Log[x] /.
            // {a -> -155.25485562709179`,
            // b -> -0.44596950469579133`,
            // c -> 104.49216199393888`,
            // x -> (kelvin/100) - 2}

            green = kelvin - 2;
            green = -155.25485562709179 - 0.44596950469579133*(green) + 104.49216199393888*Math.log(green);
            if (green < 0) green = 0;
            if (green > 255) green = 255;
        } else {
            // g = a + b x + c Log[x] /.
            // {a -> 325.4494125711974`,
            // b -> 0.07943456536662342`,
            // c -> -28.0852963507957`,
            // x -> (kelvin/100) - 50}
            green = kelvin - 50;
            green = 325.4494125711974 + 0.07943456536662342*(green) + -28.0852963507957*Math.log(green);
            if (green < 0) green = 0;
            if (green > 255) green = 255;
        }


        /**
         * Calculate blue
         */

        if( kelvin >= 66.0 ) {
            blue = 255;
        } else if( kelvin <= 20.0 ) {
            blue = 0.0;
        } else {
            // b = a + b x + c Log[x] /.
            // {a -> -254.76935184120902`,
            // b -> 0.8274096064007395`,
            // c -> 115.67994401066147`,
            // x -> kelvin/100 - 10}

            blue = kelvin - 10;
            blue = -254.76935184120902+ 0.8274096064007395*(blue) + 115.67994401066147*Math.log(blue);
            if (blue < 0) blue = 0;
            if (blue > 255) blue = 255;
        }
        return new int[]{(int) Math.round(red), (int) Math.round(green), (int) Math.round(blue)};
    }

}
