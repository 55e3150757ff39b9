/*
 * Converts between seconds and hour/minute/second parts and their localized text, between 12- and
 * 24-hour "HH:mm" strings, and turns time zone ids into a fixed GMT offset label. sToHms feeds the
 * context-taking hmsToS, and secondToShowText chains the two. The judgeDay overload with AM/PM
 * modes runs twelevTo24 on both ends before the plain string comparison, so both times must be
 * zero-padded HH:mm for the result to follow clock order.
 */
package com.tuya.smart.scene.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.scene.R;
import com.tuya.smart.utils.CommonUtil;

import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeTransferUtils {

    /**
     * 秒数拆分成时分秒
     *
     * @param second 秒数
     * @return 拆分成时分秒
     */
    public static int[] sToHms(int second) {
        // Example: 3723 seconds gives {1, 2, 3}; hours are not capped, so 90000 gives {25, 0, 0}.
        int h = second / 3600;
        int m = second / 60 % 60;
        int s = second % 60;
        int[] out = {h, m, s};
        return out;
    }

    /**
     * 时分秒转换成适合放在图标文字上的
     *
     * @param mContext
     * @param hms      sToHms 返回的时分秒数组
     * @return 结果为 12小时10分3秒 这种格式
     */
    public static String hmsToS(Context mContext, int[] hms) {
        String out;
        // Zero parts are left out, so {1, 0, 5} shows only hours and seconds; all zero still shows
        // "0" seconds instead of an empty string.
        if (hms[0] == 0 && hms[1] == 0 && hms[2] == 0) {
            out = "0" + mContext.getResources().getString(R.string.ty_countdown_second);
        } else {
            out = (hms[0] == 0 ? "" : hms[0] + mContext.getResources().getString(R.string.ty_countdown_hour)) +
                    (hms[1] == 0 ? "" : hms[1] + mContext.getResources().getString(R.string.ty_countdown_minute)) +
                    (hms[2] == 0 ? "" : hms[2] + mContext.getResources().getString(R.string.ty_countdown_second));
        }
        return out;
    }


    /**
     * 时分秒转换成秒
     *
     * @param hms
     * @return
     */
    public static int hmsToS(int[] hms) {
        // Inverse of sToHms: {1, 2, 3} gives 3600 + 120 + 3 = 3723.
        return hms[0] * 60 * 60 + hms[1] * 60 + hms[2];
    }


    /**
     * 秒转换成时分秒
     *
     * @param mContext
     * @param second
     * @return
     */
    public static String secondToShowText(Context mContext, int second) {
        return hmsToS(mContext, sToHms(second));
    }


    /**
     * 根据起始时间段判断该时间段是今天还是明天，即同一时间段是否处于同一天内
     * ,start end 都是24小时制的时间
     *
     * @param start 开始时间段
     * @param end   结束时间段 24小时制 的时间
     * @return 根据起始时间段判断该时间段是今天还是明天
     */
    public static String judgeDay(Context mContext, String start, String end) {
        String temp;
        // Plain string comparison, which follows clock order only for zero-padded HH:mm; an end
        // earlier than the start, such as "22:00" to "06:00", means the next day, while equal
        // times count as today.
        int result = end.compareTo(start);
        if (result < 0) {
            temp = mContext.getResources().getString(R.string.scene_next_day);
        } else {
            temp = mContext.getResources().getString(R.string.scene_today);
        }
        return temp;
    }


    /**
     * 根据起始时间段判断该时间段是今天还是明天，即同一时间段是否处于同一天内
     * 同时考虑了12小时制和24小时制
     *
     * @param context        上下文
     * @param startModeValue 12小时制 0 AM  1 PM
     * @param endModeValue   12小时制 0 AM  1 PM
     * @param start          开始时间段
     * @param end            结束时间段
     * @return 起始时间段是今天还是明天
     */
    public static String judgeDay(Context context, int startModeValue, int endModeValue, String start, String end) {
        String s;
        if (CommonUtil.isTimeMode12Hour(context)) {
            String startTime = twelevTo24(startModeValue, start);
            String endTime = twelevTo24(endModeValue, end);
            s = judgeDay(context, startTime, endTime);
        } else {
            s = judgeDay(context, start, end);
        }
        return s;
    }


    /**
     * 12小时制转换成24小时制
     *
     * @param mode 0  AM  1 PM
     * @param time 12小时形式为 11:23
     * @return 24 小时制 的时间
     */
    public static String twelevTo24(int mode, String time) {
        String temp;
        if (!TextUtils.isEmpty(time)) {
            String[] split = time.split(":");
            // Example: "12:30" becomes hour 0 before the offset, giving "00:30" for AM and "12:30"
            // for PM; "11:23" with PM gives "23:23".
            int hour = Integer.valueOf(split[0]);
            //12点特殊处理，12点12小时制是是12，0点24小时制也是12。所以12*mode+0就有问题。
            //不做处理是AM 会出现24小时制是12：00，PM出现24小时制是24：00
            if ((mode == 0 || mode == 1) && TextUtils.equals(split[0], "12")) {
                hour = 0;
            }
            // A time without a colon keeps "00" minutes; an empty time returns "00:00".
            String minutes = "00";
            if (split.length == 2) {
                minutes = split[1];
            }
            hour = hour + (mode * 12);
            String hourFormat = String.format(Locale.US, "%02d", hour);
            temp = hourFormat + ":" + minutes;
        } else {
            temp = "00:00";
        }
        return temp;
    }


    /**
     * 24小时制转换,小时只显示1~12 点，不显示am，pm。
     * 02：00 显示 02：00
     * 13：00 显示 1：00
     * 00：00 显示 12：00
     * 24：00 显示 12：00
     *
     * @param time
     * @return
     */
    public static String twentyfourTo12OnlyTime(String time) {
        String timeText;
        String[] split = time.split(":");
        String hourstr = split[0];
        // The string comparison splits morning from afternoon; morning times pass through
        // unchanged, so "02:00" keeps its leading zero, and only "00:00" becomes "12:00".
        if (time.compareTo("12:00") < 0) {
            if (TextUtils.equals(time, "00:00")) {
                time = "12:00";
            }
            //00:00 - 11:59
            timeText = time;
        } else {
            if (TextUtils.equals(time, "24:00")) {
                time = "12:00";
                timeText = time;
            } else {
                // Afternoon hours lose 12 and noon maps back to 12: "13:05" gives "1:05", "12:30"
                // stays "12:30".
                Integer integer = Integer.valueOf(hourstr);
                int hour = integer - 12;
                if (hour == 0) {
                    hour = 12;
                }
                time = hour + ":" + split[1];
                timeText = time;
            }
        }
        return timeText;
    }

    /**
     * 24小时转换成12小时
     *
     * @param time
     * @return 12 小时制 的时间
     */
    public static String twentyfourTo12(String time) {
        String timeText;
        String[] split = time.split(":");
        String hourstr = split[0];
        // Same split as twentyfourTo12OnlyTime but with the localized AM or PM label in front;
        // "00:00" becomes AM 12:00 and "24:00" PM 12:00.
        if (time.compareTo("12:00") < 0) {
            if (TextUtils.equals(time, "00:00")) {
                timeText = MicroContext.getApplication().getString(R.string.timer_am) + " 12:00";
            } else {
                //00:00 - 11:59
                timeText = MicroContext.getApplication().getString(R.string.timer_am) + " " + time;
            }
        } else {
            if (TextUtils.equals(time, "24:00")) {
                time = "12:00";
                timeText = MicroContext.getApplication().getString(R.string.timer_pm) + " " + time;
            } else {
                Integer integer = Integer.valueOf(hourstr);
                int hour = integer - 12;
                if (hour == 0) {
                    hour = 12;
                }
                time = hour + ":" + split[1];
                timeText = MicroContext.getApplication().getString(R.string.timer_pm) + " " + time;
            }
        }
        return timeText;
    }


    /**
     * 将时区id变成 (GMT+08:00) 这种固定格式
     * @param timeZoneId
     * @return
     */
    public static String displayTimeZone(String timeZoneId) {
        // Uses the raw offset, so daylight saving time is not included; an unknown id resolves to
        // GMT in java.util.TimeZone and gives "(GMT+00:00)".
        TimeZone tz = TimeZone.getTimeZone(timeZoneId);
        long hours = TimeUnit.MILLISECONDS.toHours(tz.getRawOffset());
        // Example for a -4:30 zone: hours is -4 and minutes -270 - (-240) = -30, made positive
        // below; "%03d" prints -4 as "-04", giving "(GMT-04:30)".
        long minutes = TimeUnit.MILLISECONDS.toMinutes(tz.getRawOffset()) - TimeUnit.HOURS.toMinutes(hours);
        // avoid -4:-30 issue
        minutes = Math.abs(minutes);
        String result;
        if (hours >= 0) {
            result = String.format("(GMT+%02d:%02d)", hours, minutes);
        } else {
            result = String.format("(GMT%03d:%02d)", hours, minutes);
        }
        return result;
    }


}
