/*
 * String helpers: a reversible per-character shift cipher, a suffix-after-last-dot extractor, and
 * a resource formatter that falls back when formatting fails.
 */
package com.tuya.smart.utils;

import android.content.Context;

public class StrUtil {

    public static String unSecString(String string) {
        int len = string.length();
        String key = "";
        for (int i = 0; i < len; i++) {
            char c = string.charAt(i);
            // Undoes secString for characters 37 to 122: '!' (33) at index 1 is raised to 123,
            // then lowered by 1 to 'z' (122).
            if (c <= 36)
                c += 90;
            c -= (i % 5);
            key += c;
        }
        return key;
    }

    public static String secString(String string) {
        String newkey = "";
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            // The shift is the index modulo 5, and results of 123 or more wrap down by 90; for
            // example 'z' (122) at index 1 becomes 123, then '!' (33).
            c += (i % 5);
            if (c >= 123)
                c -= 90;
            newkey += c;
        }
        return newkey;
    }

    public static String secString2(String string) {
        String str = "1ha4@6" + secString(string) + "!+A|";
        return secString(str);
    }

    public static final String getLastStringWithOutDot(String str) {
        int size = str.length();
        int i = size - 1;
        StringBuilder sb = new StringBuilder("");
        for (; i >= 0; i--) {
            if (str.charAt(i) == '.') {
                // Steps back over the dot so the substring starts after it: "a.b.c" gives "c",
                // "abc." gives "", and with no dot i ends at -1 and the whole string is returned.
                i++;
                break;
            }
        }
        return str.substring(Math.max(i, 0), size);
    }
    public static final String format(Context context, int floatVideoTip,
                                                Object... array) {
        String floatVideo;
        try {
            floatVideo = String.format(context.getString(floatVideoTip), array);
        } catch (Exception e) {
            // If the arguments don't fit the format string, the unformatted resource text is
            // returned instead.
            floatVideo = context.getString(floatVideoTip);
        }
        return floatVideo;
    }

}
