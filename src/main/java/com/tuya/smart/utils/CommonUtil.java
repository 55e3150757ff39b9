package com.tuya.smart.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;

import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.base.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Common helpers of the smart-home screens.
 */
public class CommonUtil {

    /**
     * Applies the language chosen in the settings: 0 follows the system, 1 Chinese, 2 English,
     * 3 Spanish.
     */
    public static void switchLanguage(Context context, int langIndex) {
        Locale locale;
        switch (langIndex) {
            case 1:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 2:
                locale = Locale.ENGLISH;
                break;
            case 3:
                locale = new Locale("es");
                break;
            default:
                locale = Locale.getDefault();
                break;
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Colours the status bar (from Android 5); with darkIcons its icons are drawn dark, for a light
     * colour (from Android 6).
     */
    public static void initSystemBarColor(Activity activity, int color, boolean colored, boolean darkIcons) {
        if (colored && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
        if (darkIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Starts the app again from its launcher screen, closing what is open.
     */
    public static void restartApplication(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * The days a loop of seven ("0111110": Sunday first) repeats on, by name.
     */
    public static String getRepeatString(Context context, String loops) {
        String[] days = context.getResources().getStringArray(R.array.repeat_week_days);
        StringBuilder repeat = new StringBuilder();
        for (int i = 0; i < loops.length() && i < days.length; i++) {
            if (loops.charAt(i) == '1') {
                if (repeat.length() > 0) {
                    repeat.append(' ');
                }
                repeat.append(days[i]);
            }
        }
        return repeat.toString();
    }

    /**
     * Whether the app shows Chinese.
     */
    /**
     * The phone's time zone id, such as "Asia/Shanghai".
     */
    public static String getTimeZone() {
        return TyCommonUtil.getTimeZoneId();
    }

    public static boolean isChineseLang() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    /**
     * Whether the phone shows times on the 12-hour clock.
     */
    public static boolean isTimeMode12Hour(Context context) {
        return !android.text.format.DateFormat.is24HourFormat(context);
    }

    /**
     * Whether the text is a web address (http or https) a page may be opened at.
     */
    public static boolean checkUrl(String url) {
        if (url == null) {
            return false;
        }
        android.net.Uri uri = android.net.Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && uri.getHost() != null;
    }
}
